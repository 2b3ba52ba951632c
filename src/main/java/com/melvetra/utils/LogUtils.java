/*
 * Sends log calls to android.util.Log only while the static debug flag is true. It can also append
 * a dump of the current logcat buffer to routerlog.txt at the external storage root.
 */
package com.melvetra.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log output 
 */
public class LogUtils {
	/**
	 * Defaults to false, so every log call does nothing until something sets it.
	 */
	public static boolean debug;

	public static void info(String message) {
		if (debug)
			Log.i("tags", message);
	}

	public static void debug(String message) {
		if (debug)
			Log.d("tags", message);
	}

	public static void error(String message) {
		if (debug)
			Log.e("tags", message);
	}

	public static void info(String tag, String message) {
		if (debug)
			Log.i(tag, message);
	}

	public static void debug(String tag, String message) {
		if (debug)
			Log.d(tag, message);
	}

	public static void error(String tag, String message) {
		if (debug)
			Log.e(tag, message);
	}

	public static void verbose(String tag, String message) {
		if (debug)
			Log.v(tag, message);
	}

	public static void warn(String tag, String message) {
		if (debug)
			Log.w(tag, message);
	}

	/**
	 * Write logcat to file
	 */
	public static void writeLogcatToFile() {
		BufferedReader bufferedReader = null;
		java.lang.Process process = null;
		File file = new File(Environment.getExternalStorageDirectory()
				+ "//routerlog.txt");
		try {
			// -d dumps the buffer and exits, so the read loop ends at end of stream instead of
			// blocking.
			process = Runtime.getRuntime().exec("logcat -d");
			bufferedReader = new BufferedReader(new InputStreamReader(
					process.getInputStream()));

			SimpleDateFormat sdf = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss]");
			// Taken once, so every line of a dump carries the same stamp from the moment the dump
			// began.
			String time = sdf.format(new Date());

			StringBuilder log = new StringBuilder();
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				log.append(time);
				log.append("\t");
				log.append(line);
				log.append("\r\n");
			}

			// Nothing is written unless external storage is mounted; otherwise the collected text
			// is dropped.
			if (android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				Log.i("321321", "file.exists();==" + file.exists());
				if (!file.exists()) {
					Log.i("321321", "file.createNewFile();===" + file.createNewFile());
					file.createNewFile();
				}

				// true opens in append mode, so successive dumps accumulate in one file.
				OutputStream output = new FileOutputStream(file, true);

				try {
					output.write(new String(log).getBytes());
				} finally {
					output.close();
				}
			} else {
				Log.i("321321", "SD卡不在状态");
			}

		} catch (IOException e) {
			// On an I/O failure the dump is abandoned silently, but the finally block still closes
			// the reader and destroys the logcat process.
			return;
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
				}
			}
			if (process != null) {
				process.destroy();
			}
		}

	}
}
