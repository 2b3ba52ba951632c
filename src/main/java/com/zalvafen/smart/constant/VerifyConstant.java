/*
 * Fixed string keys for user details, the session, account tokens and cloud tokens, plus a root id
 * written with an l suffix because the value exceeds int range. TELECOM_ACCOUNT_KEY alone is not
 * final, so code elsewhere can reassign it at runtime.
 */
package com.zalvafen.smart.constant;

public class VerifyConstant {
	/**
	 * The four USER_ keys name the user's availability, name, icon and space entries.
	 */
	public static final String USER_AVAILABLE="user_available";
	public static final String USER_NAME="user_name";
	public static final String USER_ICON="user_icon";
	public static final String USER_SPACE="user_space";
	
	/**我的云的登录key*/
	public static final String MY_ECLOUD = "my_ecloud_session";
	
	/**天翼账号的key*/
	public static String TELECOM_ACCOUNT_KEY = "YOUR_TELECOM_ACCOUNT_KEY";
	/**天翼账号的DEVICENO*/
	public static final String TELECOM_ACCOUNT_DEVICENO = "YOUR_DEVICE_NO";
	/**天翼账号的ACCESS_TOKEN键*/
	public static final String KEY_OF_TELECOM_ACCOUNT_ACCESS_TOKEN = "access_token";
	/** 独立版云存储access_token */
	public static final String KEY_OF_CLOUD_ACCESS_TOKEN= "tokenBean_accessToken";
	/** 独立版云存储accessToken过期时间毫秒 */
	public static final String KEY_OF_CLOUD_ACCESS_TOKEN_EXPIRES_IN = "tokenBean_expiresIn";
	/** 独立版云存储refreshToken */
	public static final String KEY_OF_CLOUD_REFRESH_TOKEN = "tokenBean_refreshToken";
	
	/**
	 * refreshToken
	 */
	public static final String CLOUD_REFRESH_TOKEN = "refreshToken";
	/**
	 * accessToken过期时间毫秒
	 */
	public static final String expiresIn = "expiresIn";
	/**
	 * 独立版的根id
	 */
	public static final long ROOT_ID = 2256192771l;

}
