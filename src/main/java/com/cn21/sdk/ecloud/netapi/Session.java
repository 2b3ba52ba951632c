package com.cn21.sdk.ecloud.netapi;

import com.cn21.sdk.ecloud.netapi.bean.AccessTokenBean;

/**
 * 登录会话：帐号、会话密钥、会话签名密钥和有效期（秒）。
 */
public class Session {
	private String mName;
	private String mSessionKey;
	private String mSessionSecret;
	private String mAppKey;
	private int mKeepAlive;

	public Session(String name, String sessionKey, String sessionSecret, int keepAlive) {
		this(name, sessionKey, null, sessionSecret, keepAlive);
	}

	public Session(String name, String sessionKey, String appKey, String sessionSecret, int keepAlive) {
		mName = name;
		mSessionKey = sessionKey;
		mAppKey = appKey;
		mSessionSecret = sessionSecret;
		mKeepAlive = keepAlive;
	}

	/**
	 * 以开放平台访问令牌建立会话：令牌作会话密钥，应用密钥签名。
	 */
	public static Session get(String name, AccessTokenBean accessToken) {
		return new Session(name, accessToken.accessToken, ECloudConfig.msAppKey, ECloudConfig.msAppSecret,
				(int) accessToken.expiresIn);
	}

	public String getName() {
		return mName;
	}

	public String getSessionKey() {
		return mSessionKey;
	}

	public String getSessionSecret() {
		return mSessionSecret;
	}

	public String getAppKey() {
		return mAppKey;
	}

	public int getKeepAlive() {
		return mKeepAlive;
	}
}
