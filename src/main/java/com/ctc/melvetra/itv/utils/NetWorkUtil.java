/*
 * Reports the active connection. getNetworkType returns NETTYPE_WIFI, NETTYPE_MOBILE or
 * NETTYPE_NOWORK and prefers Wi-Fi when both are connected. reqNet turns that into a label: "WIFI"
 * when Wi-Fi is enabled and connected, and otherwise the radio technology that TelephonyManager
 * reports, named through getNetType.
 */
package com.ctc.melvetra.itv.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class NetWorkUtil {

	public static final int NETTYPE_WIFI = 1;
	public static final int NETTYPE_MOBILE = 2;
	public static final int NETTYPE_NOWORK = 0;

	private static final String NETWORK_TYPE_GPRS = "GPRS";
	private static final String NETWORK_TYPE_EDGE = "EDGE";
	private static final String NETWORK_TYPE_UMTS = "UMTS";
	private static final String NETWORK_TYPE_CDMA = "CDMA";
	private static final String NETWORK_TYPE_EVDO = "EVDO(CDMA2000)";
	private static final String NETWORK_TYPE_1xRTT = "1xRTT";
	private static final String NETWORK_TYPE_HSPA = "HSPA(WCDMA)";
	private static final String NETWORK_TYPE_IDEN = "IDEN";

	/**
	 * 获取网络类型
	 * 
	 * @param type
	 * @return
	 */
	private static String getNetType(int type) {
		// Codes not listed below, such as TelephonyManager.NETWORK_TYPE_LTE, leave the label
		// "UNKNOWN".
		String netType = "UNKNOWN";
		switch (type) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
			netType = NETWORK_TYPE_GPRS;
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			netType = NETWORK_TYPE_EDGE;
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			netType = NETWORK_TYPE_UMTS;
			break;
			
		case TelephonyManager.NETWORK_TYPE_IDEN:
			netType = NETWORK_TYPE_IDEN;
			break;
			
		// Several codes share one label: the three EVDO revisions map to one string, and HSDPA,
		// HSPA and HSUPA map to another.
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			netType = NETWORK_TYPE_EVDO;
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			netType = NETWORK_TYPE_CDMA;
			break;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			netType = NETWORK_TYPE_1xRTT;
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			netType = NETWORK_TYPE_HSPA;
			break;
		}
		return netType;
	}

	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Wi-Fi is checked first, so when both Wi-Fi and mobile are connected the result is
		// NETTYPE_WIFI.
		if (networkInfo == null || !networkInfo.isConnected()) {
			networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (networkInfo == null || !networkInfo.isConnected()) {
				return NETTYPE_NOWORK;
			}
			return NETTYPE_MOBILE;
		}
		return NETTYPE_WIFI;
	}

	/**
	 * 获取网络类型WIFI或2G/3G
	 */
	public static String reqNet(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		boolean isWifiOpen = wifiManager.isWifiEnabled()
				&& getNetworkType(context) == NETTYPE_WIFI;
		if (isWifiOpen) {
			return "WIFI";
		}
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// This point is also reached when nothing is connected; the label then comes only from the
		// telephony radio type, not from connectivity.
		int type = telephonyManager.getNetworkType();
		return getNetType(type);
	}
}
