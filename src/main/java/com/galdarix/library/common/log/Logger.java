package com.galdarix.library.common.log;

import android.util.Log;

/**
 * uSDK 日志：消息可带 String.format 参数。logLevel 为写到日志的最低级别（0 调试 … 3 错误）。
 */
public final class Logger {

	private static final String TAG = "uSDK";

	public static int logLevel = 1;

	public static String sdkVersion = "";

	private Logger() {
	}

	private static String format(String msg, Object... args) {
		if (args == null || args.length == 0 || msg == null) {
			return String.valueOf(msg);
		}
		try {
			return String.format(msg, args);
		} catch (RuntimeException e) {
			return msg;
		}
	}

	public static void debug(String msg, Object... args) {
		if (logLevel <= 0) {
			Log.d(TAG, format(msg, args));
		}
	}

	public static void info(String msg, Object... args) {
		if (logLevel <= 1) {
			Log.i(TAG, format(msg, args));
		}
	}

	public static void warn(String msg, Object... args) {
		if (logLevel <= 2) {
			Log.w(TAG, format(msg, args));
		}
	}

	public static void error(String msg, Object... args) {
		Log.e(TAG, format(msg, args));
	}
}
