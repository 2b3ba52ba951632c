/*
 * Starts and stops the SDK's Wi-Fi configuration by calling static methods of its
 * LCOpenSDK_ConfigWifi class through reflection, passing the Handler through unchanged.
 */
package com.melvetra.base.camera.dahua.dex;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.melvetra.base.camera.jarLoader.DHSDKLoader;

@SuppressLint("NewApi")
public class LCOpenSDK_ConfigWifi {

	public final static String className="com.lechange.opensdk.configwifi.LCOpenSDK_ConfigWifi";
	static Class<?> mClass;
	/**
	 * Event codes are kept here as plain constants: 1000 for success, and 1001 to 1004 for the
	 * named failures.
	 */
	public static final int ConfigWifi_Event_Success=1000;
	public static final int ConfigWifi_Event_Unkown=1001;
	public static final int ConfigWifi_Event_SockError=1002;
	public static final int ConfigWifi_Event_AudioError=1003;
	public static final int ConfigWifi_Event_Timeout=1004;

	public static void configWifiStart(String ssid,
									   String pwd,
									   String deviceSsid,
									   String token,
									   Handler handler){
		try {
			mClass=DHSDKLoader.classLoader.loadClass(className);
			mClass.getMethod("configWifiStart",
					String.class,
					String.class,
					String.class,
					String.class,
					Handler.class
					).invoke(mClass, ssid, pwd, deviceSsid, token, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void configWifiStop(){
		try {
			// mClass is set only by configWifiStart, so stopping before any start throws a
			// NullPointerException, which is caught and printed.
			mClass.getMethod("configWifiStop").invoke(mClass);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
