/*
 * Static access to the "share_name" preferences file; init must run before any other method, which
 * otherwise dereferences a null prefs. MsgTimeUtils keeps its per-kind unread flags here.
 */
package com.melvetra.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefUtils {

	private static SharedPreferences prefs;

	public static void init(Context mContext) {
		// Each call reopens the file and replaces the cached handle.
		prefs = mContext.getSharedPreferences("share_name", mContext.MODE_PRIVATE);
	}
	
	public static void putString3(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public static void putInt3(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public static void putBoolean3(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}
	public static void putFloat2(String key, float value) {
		prefs.edit().putFloat(key, value).commit();
	}

	public static int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public static String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public static float getFloat(String key, float defaultValue) {
		return prefs.getFloat(key, defaultValue);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}
	public static void clear2() {
		// Removes every key, including the unread flags, so MsgTimeUtils.hasUnread queries the
		// database again afterwards.
		prefs.edit().clear().commit();
	}

}
