/*
 * Keeps a single string under "time" in the preferences file named by AppConfig.timePrefName;
 * getTime returns "" until saveTime has stored a value.
 */
package com.melvetra.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvetra.config.AppConfig;

public class TimePrefUtils {

	public static void saveTime(Context context, String time) {
		SharedPreferences sPreferences = context.getSharedPreferences(AppConfig.timePrefName,
				Context.MODE_PRIVATE);
		sPreferences.edit().putString("time", time).commit();
	}

	public static String getTime(Context context) {
		SharedPreferences sPreferences = context.getSharedPreferences(AppConfig.timePrefName,
				Context.MODE_PRIVATE);
		String time = sPreferences.getString("time", "");
		return time;
	}

}
