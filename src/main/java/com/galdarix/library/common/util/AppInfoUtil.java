package com.galdarix.library.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息：uSDK 的 appId 与 appKey 取自清单的 meta-data（com.galdarix.uhome.appId / appKey）。
 */
public final class AppInfoUtil {

	private AppInfoUtil() {
	}

	private static String metaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(name) != null) {
				return String.valueOf(info.metaData.get(name));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// no meta-data
		}
		return "";
	}

	public static String getAppId(Context context) {
		return metaData(context, "com.galdarix.uhome.appId");
	}

	public static String getAppKey(Context context) {
		return metaData(context, "com.galdarix.uhome.appKey");
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}
}
