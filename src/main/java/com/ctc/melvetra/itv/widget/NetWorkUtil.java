/*
 * Reports the current connection as a text label: "WIFI" when Wi-Fi is both enabled and connected,
 * otherwise a label derived from the telephony network type. The public reqNet makes the Wi-Fi
 * check and only falls back to the private getNetType lookup when it fails. Every member is static
 * and holds no mutable state, so calls need no setup or ordering beyond passing a Context that can
 * supply the system services.
 */
package com.ctc.melvetra.itv.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/*
 * 获取当前网络类型工具类
 */
public class NetWorkUtil {

	/**
	 * Labels returned by getNetType; several telephony codes share one label, so the result cannot
	 * tell apart, for example, HSDPA from HSUPA.
	 */
	private static final String NETWORK_TYPE_GPRS = "GPRS";
	private static final String NETWORK_TYPE_EDGE = "EDGE";
	private static final String NETWORK_TYPE_UMTS = "UMTS";
	private static final String NETWORK_TYPE_CDMA = "CDMA";
	private static final String NETWORK_TYPE_EVDO = "EVDO(CDMA2000)";
	private static final String NETWORK_TYPE_1xRTT = "1xRTT";
	private static final String NETWORK_TYPE_IDEN = "IDEN";
	private static final String NETWORK_TYPE_HSPA = "HSPA(WCDMA)";

	/**
	 * Any code not matched by a case, such as NETWORK_TYPE_UNKNOWN or LTE, falls through to
	 * default and returns the initial "UNKNOWN".
	 */
	private static String getNetType(int networkType) {
		String type = "UNKNOWN";
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
			type = NETWORK_TYPE_GPRS;
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			type = NETWORK_TYPE_EDGE;
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			type = NETWORK_TYPE_UMTS;
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			type = NETWORK_TYPE_CDMA;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			type = NETWORK_TYPE_EVDO;
			break;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			type = NETWORK_TYPE_1xRTT;
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			type = NETWORK_TYPE_IDEN;
			break;
		// HSDPA, HSUPA and HSPA all fall through to the single HSPA(WCDMA) label.
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
			type = NETWORK_TYPE_HSPA;
			break;
		// EVDO_B gets the same EVDO label as EVDO_0 and EVDO_A.
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			type = NETWORK_TYPE_EVDO;
			break;
		default:
			break;
		}
		return type;
	}

	/**
	 * Returns "WIFI" when the Wi-Fi radio is enabled and Wi-Fi is connected. Otherwise the
	 * cellular type is looked up.
	 */
	public static String reqNet(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		NetworkInfo wifi = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// The null check on wifi comes before isConnected because getNetworkInfo can return null
		// when the device has no Wi-Fi network type.
		if (wifiManager.isWifiEnabled() && wifi != null && wifi.isConnected()) {
			return "WIFI";
		} else {
			// When Wi-Fi is off or not connected, the result comes only from the cellular network
			// type, so it can be "UNKNOWN" on a device without a cellular link.
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return getNetType(telephonyManager.getNetworkType());
		}

	}

}
