/*
 * Stores strings and longs in one private preferences file named ecloud_datas, using the context
 * read from Launcher.mContext when the class loads. It also splits an AccessTokenBean into three
 * string entries and rebuilds it from them.
 */
package com.zalvafen.smart.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cn21.sdk.ecloud.netapi.bean.AccessTokenBean;
import com.torsazo.itv.application.Launcher;

public class SharedPreferencesUtil {

	/**
	 * Read once at class initialization, so Launcher.mContext must be set before any method here
	 * first runs.
	 */
	private static Context mContext = Launcher.mContext;

	public static void save(String key,String value){
		SharedPreferences spf = mContext.getSharedPreferences("ecloud_datas", 0);
		// commit writes synchronously on the calling thread.
		spf.edit().putString(key, value).commit();
	}
	
	public static void save(String key, long value){
		SharedPreferences spf = mContext.getSharedPreferences("ecloud_datas", 0);
		spf.edit().putLong(key, value).commit();
	}

	public static String getString(String key){
		SharedPreferences spf = mContext.getSharedPreferences("ecloud_datas", 0);
		String value = spf.getString(key, "");
		MyLogUtil.i(" ----ACCES_TOKEN key="+key);
		return value;
	}
	
	public static long getLong(String key){
		SharedPreferences spf = mContext.getSharedPreferences("ecloud_datas", 0);
		long value = spf.getLong(key, 0);
		MyLogUtil.i(" ----ACCES_TOKEN ="+value);
		return value;
	}

	public static void saveTokenBean(AccessTokenBean bean){
		save("tokenBean_accessToken", bean.accessToken);
		save("tokenBean_expiresIn", bean.expiresIn+"");
		save("tokenBean_refreshToken", bean.refreshToken);
	}

	public static AccessTokenBean getTokenBean(){
		String accessToken = getString("tokenBean_accessToken");
		String expiresIn = getString("tokenBean_expiresIn");
		String refreshToken = getString("tokenBean_refreshToken");
		AccessTokenBean bean = new AccessTokenBean();
		bean.accessToken = accessToken;
		// If no bean was saved, expiresIn reads as an empty string and Long.parseLong throws
		// NumberFormatException.
		bean.expiresIn = Long.parseLong(expiresIn);
		bean.refreshToken = refreshToken;
		return bean;
	}
}
