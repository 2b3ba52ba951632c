package com.cn21.sdk.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前联网方式（如 WIFI、MOBILE），未联网时为空串。
 */
public final class NetWorkUtil {
	@SuppressWarnings("deprecation")
	public static String getConnNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info == null || !info.isConnected() ? "" : info.getTypeName();
	}
}
