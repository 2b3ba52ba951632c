/*
 * Collects the client fields sent with every transfer request and flattens them into a map of form
 * parameters. The field initializers and the constructor read the hardware code, access token,
 * package name and app name from the LocalInfo singleton, and the network type from EzvizAPI. A
 * bean therefore reflects the state at the moment it is created.
 */
package com.melvetra.base.camera.yingshi.api;

import android.os.Build;

import com.videogo.openapi.EzvizAPI;
import com.videogo.util.LocalInfo;
import com.melvetra.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 萤石透传接口的请求参数
 */
public class TransferBean {
	/**
	 * 用户鉴权令牌accessToken
	 */
	String accessToken = "";
	/**
	 * 1:IOS 2:ANDROID
	 */
	final String clientType = "2";
	/**
	 * 手机的唯一标识
	 */
	final String featureCode = LocalInfo.getInstance().getHardwareCode();
	/**
	 * 手机操作系统版本信息
	 */
	final String osVersion = Build.VERSION.RELEASE ;
	/**
	 * 网络环境信息
	 */
	final String netType;
	/**
	 * sdk版本信息
	 */
	String sdkVersion;
	/**
	 * 应用key
	 */
	final String appKey;
	/**
	 * 请求业务参数
	 */
	final String reqStr;
	/**
	 * 应用包名
	 */
	String appID ;
	String appName ;

	public TransferBean(String reqStr) {
		this.appKey = AppConfig.YS_APP_KEY;
		this.reqStr = reqStr;
		accessToken = LocalInfo.getInstance().getAccessToken();
		netType = EzvizAPI.getInstance().getNetType();
		sdkVersion = "v.4.2.0.20161019";
		appID = LocalInfo.getInstance().getPackageName();
		appName = LocalInfo.getInstance().getAppName();
	}
	
	/**
	 * Builds a new map with ten entries on each call. A null field is still put in as a null
	 * value, because HashMap accepts nulls.
	 */
	public Map<String, String> createCommitParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("accessToken", accessToken);
		map.put("clientType",clientType);
		map.put("featureCode",featureCode);
		map.put("osVersion",osVersion);
		map.put("netType",netType);
		map.put("sdkVersion",sdkVersion);
		map.put("appKey", appKey);
		map.put("appID",appID);
		map.put("appName",appName);
		map.put("reqStr", reqStr);
		return map;
	}

}
