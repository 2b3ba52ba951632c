package com.melvetra.utils;

import com.melvetra.config.AppConfig;

/**
 * 给设备配网用的 Wi-Fi：网关的 Wi-Fi 名和密码（没有时由 SsidAddDialog 填入）
 */
public class NetworkUtils {

	public static String getWifiSsid() {
		return AppConfig.wifiSsid;
	}

	public static String getWifiPassword() {
		return AppConfig.wifiPassword;
	}
}
