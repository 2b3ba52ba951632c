/*
 * Reports whether the device is on a Wi-Fi network whose SSID starts with "ChinaNet-" and, when it
 * is, saves the gateway IP to AppConfig.gatewayIp. init must run first, since checkEnv builds its
 * WifiHelper from the stored activity.
 */
package com.smart.router.utils;

import android.app.Activity;

import com.melvetra.config.AppConfig;
import com.melvetra.utils.WifiHelper;

/**
 * @Description: 检测环境
 */

public class E8CEnvTest {

	private static Activity mActivity;

	public static void init(Activity a) {
		mActivity = a;
	}

	/** 检测是否已连接到E8C的WiFi，是则记录网关地址 */
	public static boolean checkEnv() {
		boolean isE8C = false;
		WifiHelper mWifi = new WifiHelper(mActivity);
		if (mWifi.isWifiConnected(mActivity)) {
			if (isE8CWifi(mWifi)) {
				String gateway_ip = mWifi.getGatewayIp(mActivity);
				isE8C = true;
				AppConfig.gatewayIp = gateway_ip;
			}
		}
		return isE8C;
	}
	
	
	/** 检测SSID是否属于E8C */
	public static boolean isE8CWifi(WifiHelper mWifi) {
		return mWifi.getConnectedSsid().startsWith("ChinaNet-");
	}
}
