/*
 * Stores and reads one long value, the last external report time, in a private shared preferences
 * file named by FILE_NAME.
 */
package com.cn21.sdk.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferencesUtils {
	
	public static final String FILE_NAME = "com.cn21.cloud189sdk.config.xml";
	
	public static Long getExternalLastReportTime(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// Returns -1 when no time has been saved yet.
		return sharedPreferences.getLong("externalLastReportTime", -1L);
	}
	
	public static void setExternalLastReportTime(Context context,long time){
		SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("externalLastReportTime", time);
		// commit writes synchronously, so the value is stored by the time this returns; its
		// boolean result is ignored.
		editor.commit();
	}

}
