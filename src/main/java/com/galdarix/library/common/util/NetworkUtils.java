package com.galdarix.library.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 网络信息：当前 Wi-Fi 名称与网络类型（0 无网络，1 Wi-Fi，2 移动网络，3 其他）。
 */
public final class NetworkUtils {

	private static Context appContext;

	private NetworkUtils() {
	}

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static void release() {
		appContext = null;
	}

	public static String getApSsid(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		if (info == null || info.getSSID() == null) {
			return "";
		}
		return info.getSSID().replace("\"", "");
	}

	public static int getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
	}
}
