/*
 * Fills a ClientInfo for the report header from ECloudConfig values, device data read through
 * PhoneUtil, and the given user name.
 */
package com.cn21.sdk.ecloud.netapi.report.util;

import android.content.Context;

import com.cn21.sdk.android.util.PhoneUtil;
import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.report.bean.ClientInfo;

/**
 * ClientInfo生成器
 *
 */
public class ClientInfoHelper {
	
	/**
	 * 进行ClientInfo的生成
	 * @param context
	 * @param userName
	 */
	public static ClientInfo getClientInfo( Context context , String userName ){
		ClientInfo clientInfo = new ClientInfo();
		clientInfo.appKey = ECloudConfig.msAppKey;
		clientInfo.clientModel = PhoneUtil.getModle();
		clientInfo.clientType = ECloudConfig.CLIENTTYPE;
		clientInfo.clientVersion = PhoneUtil.getAppVersionName( context );
		clientInfo.imei = PhoneUtil.getImei( context );
		// The client id is the IMEI, so both fields carry the same value.
		clientInfo.clientId = clientInfo.imei;
		clientInfo.imsi = PhoneUtil.getImsi( context );
		// The SDK level becomes a string by concatenation with an empty string.
		clientInfo.osVersion = PhoneUtil.getSdkVersion() + "" ;
		clientInfo.pluginType = ECloudConfig.mPluginType;
		clientInfo.userAccount = userName;
		return clientInfo;
	}

}
