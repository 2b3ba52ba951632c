/*
 * Broadcast receiver that tracks connectivity. init registers it for connectivity changes, and
 * each matching broadcast refreshes three flags through checkNet and then calls the subclass hook
 * onNetChanage. Callers can also call checkNet directly and read the flags afterwards. Until the
 * first check, all three flags are false.
 */
package com.meldelin.app.lib.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络广播，请实现onNetChanage方法，网络变化<br>
 * 需要获取当前网络状态时，调用checkNet方法，然后调用isNetUsable方法<br>
 * checkNet方法最好别在主线程调用
 */
public abstract class NetUtil extends BroadcastReceiver {

	private static final String TAG = NetUtil.class.getSimpleName();

	private boolean netUsable;
	private boolean wifi;
	private boolean mobile;

	public NetUtil() {
	}

	public void init(Context context) {
		IntentFilter i = new IntentFilter();
		i.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(this, i);
	}

	public void checkNet(Context context) {

		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// If the connectivity service is null, all three flags keep their previous values.
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				// Overall usability comes from the active network only. The wifi and mobile flags
				// are checked per network type, independently of which network is active.
				netUsable = (info != null && info.isAvailable()) ? true : false;
				// Wifi
				info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				wifi = (info != null && info.isAvailable()) ? true : false;

				info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				mobile = (info != null && info.isAvailable()) ? true : false;

			}
		} catch (Exception e) {
			// Flags assigned before the exception keep their new values and the rest keep their
			// old ones. The finally block logs them in either case.
			e.printStackTrace();
		} finally {
			LogUtil.d(TAG, "netUsable == " + netUsable);
			LogUtil.d(TAG, "wifi == " + wifi);
			LogUtil.d(TAG, "mobile == " + mobile);
		}
	}

	public boolean isNetUsable() {
		return netUsable;
	}

	public boolean isWifi() {
		return wifi;
	}

	public boolean isMobile() {
		return mobile;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			checkNet(context);
			// The hook runs after checkNet, so it reads flags that are already refreshed.
			onNetChanage();
		}
	}

	/**
	 * 网络连接状态变换
	 */
	protected abstract void onNetChanage();

}
