/*
 * Checks a device name by its hyphen-separated fields. Empty or null names, and names with fewer
 * than three fields, report no support.
 */
package com.hikvision.util;

import android.text.TextUtils;

public class DeviceUtil {

	public static boolean isSupportNetWork(String deviceName) {
		if (!TextUtils.isEmpty(deviceName)) {
			String[] split = deviceName.split("-");
			if (split != null && split.length >= 3) {
				// An F or A in the second field rules out network support, so "X-1A-Y" gives false
				// and "X-1B-Y" gives true.
				if (split[1].contains("F") || split[1].contains("A")) {
					return false;
				} else {
					return true;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public static boolean isSupportWifi(String deviceName) {
		if (!TextUtils.isEmpty(deviceName)) {
			String[] split = deviceName.split("-");
			if (split != null && split.length >= 3) {
				// Needs a W in the third field and none of D, R or N in the second.
				if (split[2].contains("W")) {
					if (split[1].contains("D") || split[1].contains("R")
							|| split[1].contains("N")) {
						return false;
					} else {
						return true;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
