package com.galdarix.library.common.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 手机信息。
 */
public final class ClientInfoUtil {

	private ClientInfoUtil() {
	}

	public static String getClientId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}
}
