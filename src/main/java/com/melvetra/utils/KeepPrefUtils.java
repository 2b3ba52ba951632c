/*
 * Wraps the "keep_name" SharedPreferences file behind static getters and setters, opening it once
 * and caching it. Every accessor except getPrefs reaches it through BaseApplication.getContext().
 * ScreenUtils.init writes "screenW" and "screenH" here, and ProgressDialogUtils reads them.
 */
package com.melvetra.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvetra.root.BaseApplication;

public class KeepPrefUtils {

	private static SharedPreferences prefs;

	public static SharedPreferences getPrefs(Context mContext) {
		// Opened once: the Context given on the first call decides the handle, and later Contexts
		// are ignored.
		if (prefs == null) {
			prefs = mContext.getSharedPreferences("keep_name",
					mContext.MODE_PRIVATE);
		}
		return prefs;
	}

	public static void putString2(String key, String value) {
		getPrefs(BaseApplication.getContext());
		// commit writes synchronously, so the value is stored when the call returns.
		prefs.edit().putString(key, value).commit();
	}

	public static void putInt2(String key, int value) {
		getPrefs(BaseApplication.getContext());
		prefs.edit().putInt(key, value).commit();
	}

	public static void putBoolean2(String key, boolean value) {
		getPrefs(BaseApplication.getContext());
		prefs.edit().putBoolean(key, value).commit();
	}

	public static void putLong2(String key, long value) {
		getPrefs(BaseApplication.getContext());
		prefs.edit().putLong(key, value).commit();
	}

	public static int getInt(String key, int defaultValue) {
		getPrefs(BaseApplication.getContext());
		return prefs.getInt(key, defaultValue);
	}

	public static String getString(String key, String defaultValue) {
		getPrefs(BaseApplication.getContext());
		return prefs.getString(key, defaultValue);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		getPrefs(BaseApplication.getContext());
		return prefs.getBoolean(key, defaultValue);
	}

	public static long getLong(String key, long defaultValue) {
		getPrefs(BaseApplication.getContext());
		return prefs.getLong(key, defaultValue);
	}

}
