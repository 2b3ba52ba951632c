package com.melvetra.utils;

import com.melvetra.config.AppConfig;

import java.net.NetworkInterface;

public class NetworkUtils {

	/** "aa:bb:cc:dd:ee:ff" of a network interface; "" when it is absent or has no address. */
	public static String getMacAddress(String interfaceName) {
		try {
			NetworkInterface nif = NetworkInterface.getByName(interfaceName);
			byte[] mac = nif == null ? null : nif.getHardwareAddress();
			if (mac == null) return "";
			StringBuilder sb = new StringBuilder();
			for (byte b : mac) {
				if (sb.length() > 0) sb.append(':');
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** 给设备配网用的 Wi-Fi 名：网关的 Wi-Fi（没有时由 SsidAddDialog 填入） */
	public static String getWifiSsid() {
		return AppConfig.wifiSsid;
	}

	/** 给设备配网用的 Wi-Fi 密码 */
	public static String getWifiPassword() {
		return AppConfig.wifiPassword;
	}
}
