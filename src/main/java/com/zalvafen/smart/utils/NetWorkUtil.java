/*
 * Checks for a usable network. When there is none, it hands the activity and listener to
 * NetWorkSetting before reporting false.
 */
package com.zalvafen.smart.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalvafen.smart.network.NetWorkSetting;

/**
 * 网络检测工具类
 */
public class NetWorkUtil {

	/**
	 * 检测网络是否打开
	 */
	private static boolean isOpenNetWork(Activity activity) {
		boolean isOpen = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, and that case is
		// treated as closed.
		NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			isOpen = mNetworkInfo.isAvailable();
		}
		return isOpen;
	}

	/**
	 * 网络检测
	 */
	public static boolean netWorkMonitor(Activity activity,NetWorkSetting.NetWorkSettingListener listener) {
		// Returns true at once when connected, so the listener is registered only in the offline
		// case.
		boolean isOpen = isOpenNetWork(activity);
		if (!isOpen) {
			NetWorkSetting netWorkSetting = new NetWorkSetting();
			netWorkSetting.setNetworkMethod(activity);
			netWorkSetting.setListener(listener);
			return false;
		}else {
			return true;
		}
	}

}
