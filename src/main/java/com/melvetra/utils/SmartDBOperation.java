/*
 * Stores strings in the "sdk" preferences file under the key passed as version. Both methods are
 * synchronized on the class. Reading with an empty key gives "", and reading a key with nothing
 * saved gives "1".
 */
package com.melvetra.utils;

import android.text.TextUtils;

import android.content.Context;
import android.content.SharedPreferences;

public class SmartDBOperation {

	public synchronized static boolean setDBVersion(Context context,String version,String dbName){
		if (TextUtils.isEmpty(version) || TextUtils.isEmpty(dbName)) {
			return false;
		}
		SharedPreferences sp = context.getSharedPreferences("sdk",Context.MODE_PRIVATE);
		return sp.edit().putString(version, dbName).commit();
	}

	public synchronized static String getDBVersion(Context context,String version){
		if (TextUtils.isEmpty(version)) {
			return "";
		}
		SharedPreferences sp = context.getSharedPreferences("sdk",Context.MODE_PRIVATE);
		return sp.getString(version, "1");
	}

}
