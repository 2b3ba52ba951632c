package com.garrevan.tools.core;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志类：写到 logcat，带 true 的调用同时追加到 Constants.logDir 下的日志文件。
 */
public final class Logger {

	public static boolean DEBUG = true;

	private Logger() {
	}

	public static void debug(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg, boolean toFile) {
		info(tag, msg);
		if (toFile) {
			write(tag, msg);
		}
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg, boolean toFile) {
		error(tag, msg);
		if (toFile) {
			write(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		error(tag, msg);
	}

	public static void log(String tag, String msg) {
		debug(tag, msg);
	}

	private static synchronized void write(String tag, String msg) {
		File dir = new File(Constants.logDir);
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
		String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
		FileWriter writer = null;
		try {
			writer = new FileWriter(new File(dir, day + ".log"), true);
			writer.write(time + " " + tag + " " + msg + "\n");
		} catch (IOException e) {
			Log.e(tag, "write log failed: " + e.getMessage());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
}
