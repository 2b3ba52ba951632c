package com.zalvafen.smart.utils;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception of any thread before the previous handler (the system's) ends the
 * app. Installed once, by getInstance.
 */
public class CrashHandlerUtil implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	private static CrashHandlerUtil instance;
	private final Thread.UncaughtExceptionHandler previous;

	private CrashHandlerUtil() {
		previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public static synchronized CrashHandlerUtil getInstance(Context context) {
		if (instance == null) {
			instance = new CrashHandlerUtil();
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		Log.e(TAG, "uncaught exception in " + thread.getName(), throwable);
		if (previous != null) {
			previous.uncaughtException(thread, throwable);
		}
	}
}
