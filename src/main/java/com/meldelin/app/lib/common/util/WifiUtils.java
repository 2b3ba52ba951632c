package com.meldelin.app.lib.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态，按 MyApplication 的应用取系统服务
 */
public class WifiUtils {
	private static final WifiUtils instance = new WifiUtils();

	public static WifiUtils getInstance() {
		return instance;
	}

	public boolean isNetworkConnected() {
		ConnectivityManager manager = (ConnectivityManager) MyApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
