/*
 * Forwards info, error and debug messages to android.util.Log under one fixed tag, each gated by
 * the constant isTest flag.
 */
package com.zalvafen.smart.utils;

import android.util.Log;

public class MyLogUtil {
	private static final String TAG = "TestLog";
	private static final boolean isTest = true;
	public static void i(String msg){
		if (isTest) {
			Log.i(TAG, msg);
		}
	}
	public static void e(String msg){
		if (isTest) {
			Log.e(TAG, msg);
		}
	}
	public static void d(String msg){
		if (isTest) {
			Log.d(TAG, msg);
		}
	}
}
