package com.meldelin.ipcplatform.facade.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志：低于 logLevel 的不输出（默认只输出警告和错误）；打开写文件时同时追加到日志文件
 */
public class TWLogUtils {
	private static int logLevel = Log.WARN;
	private static boolean writeFile;
	private static String logFilePath;

	public static void setLogLevel(int level) {
		logLevel = level;
	}

	public static void setWriteFile(boolean write, String filePath) {
		writeFile = write;
		logFilePath = filePath;
	}

	public static void d(String tag, String msg) {
		log(Log.DEBUG, tag, msg, null);
	}

	public static void w(String tag, String msg) {
		log(Log.WARN, tag, msg, null);
	}

	public static void w(String tag, String msg, Throwable tr) {
		log(Log.WARN, tag, msg, tr);
	}

	public static void e(String tag, String msg, Throwable tr) {
		log(Log.ERROR, tag, msg, tr);
	}

	private static void log(int level, String tag, String msg, Throwable tr) {
		if (level < logLevel) {
			return;
		}
		Log.println(level, tag, tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr));
		if (writeFile && logFilePath != null) {
			FileWriter writer = null;
			try {
				File file = new File(logFilePath);
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				writer = new FileWriter(file, true);
				writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date())
						+ " " + tag + " " + msg + "\n");
			} catch (IOException e) {
				Log.w(tag, "write log file fail.", e);
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
						// nothing more to do
					}
				}
			}
		}
	}
}
