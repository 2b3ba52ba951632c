/*
 * Gates Android logcat output and a day-by-day text log file behind one static threshold. Each
 * method logs only when the current threshold is at or below its own level constant, so a lower
 * threshold lets more through. The default of LEVEL_NONE silences everything. setInDebugMode
 * switches between the two extremes, and setLogLevel accepts any value. File logging goes through
 * write2File, which picks a file per day and appends to it under ECloudConfig.LOG_PATH.
 */
package com.cn21.sdk.android.util;

import android.text.TextUtils;
import android.util.Log;

import com.cn21.sdk.ecloud.netapi.ECloudConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DLog {
	// log levels
	public final static int LEVEL_VERBOSE = 1;
	public final static int LEVEL_DEBUG = 2;
	public final static int LEVEL_INFO = 3;
	public final static int LEVEL_WARN = 4;
	public final static int LEVEL_ERROR = 5;
	public final static int LEVEL_IN_FILE = 6;
	public final static int LEVEL_NONE = 7;

	/**
	 * This is the threshold each method compares against; LEVEL_NONE (7) is above every output
	 * level, so nothing is logged until it is lowered.
	 */
	private static int mLevel = LEVEL_NONE;

	public static void setInDebugMode(boolean isDebug){
		if(isDebug)
			mLevel = LEVEL_VERBOSE;
		else
			mLevel = LEVEL_NONE;
	}
	
	public static void setLogLevel(int logLevel){
		mLevel = logLevel;
	}
	
	public static int d(String tag, String msg) {
		// Returns logcat's result when the message passes, or 0 when it is filtered out; e.g. with
		// the threshold at LEVEL_INFO (3), 3 <= 2 fails, so debug calls return 0.
		return mLevel <= LEVEL_DEBUG ? Log.d(tag, msg) : 0;
	}

	public static int d(String tag, String msg, Throwable tr) {
		return mLevel <= LEVEL_DEBUG ? Log.d(tag, msg, tr) : 0;
	}

	public static int i(String tag, String msg) {
		return mLevel <= LEVEL_INFO ? Log.i(tag, msg) : 0;
	}

	public static int i(String tag, String msg, Throwable tr) {
		return mLevel <= LEVEL_INFO ? Log.i(tag, msg, tr) : 0;
	}

	public static int v(String tag, String msg) {
		return mLevel <= LEVEL_VERBOSE ? Log.v(tag, msg) : 0;
	}

	public static int v(String tag, String msg, Throwable tr) {
		return mLevel <= LEVEL_VERBOSE ? Log.v(tag, msg, tr) : 0;
	}

	public static int w(String tag, String msg) {
		return mLevel <= LEVEL_WARN ? Log.w(tag, msg) : 0;
	}

	public static int w(String tag, String msg, Throwable tr) {
		return mLevel <= LEVEL_WARN ? Log.w(tag, msg, tr) : 0;
	}

	public static int e(String tag, String msg) {
		return mLevel <= LEVEL_ERROR ? Log.e(tag, msg) : 0;
	}

	public static int e(String tag, String msg, Throwable tr) {
		return mLevel <= LEVEL_ERROR ? Log.e(tag, msg, tr) : 0;
	}

	/**
	 * 将日志信息以文件形式(以日期命名的文件)保存在LOG_PATH目录下
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void write2File(String tag, String msg) {
		// File writes pass at any threshold up to LEVEL_IN_FILE (6), so setting the level to 6
		// keeps file logging while every logcat method, whose levels run from 1 to 5, stays
		// silent.
		if (mLevel <= LEVEL_IN_FILE) {
			// Only the date is formatted here, so every entry from the same day lands in the same
			// file, named by the date plus _log.txt.
			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
			String dateString = formater.format(new Date());
			write2File(tag, msg, dateString + "_log.txt");
		}
	}

	/**
	 * 将日志信息以文件形式保存在LOG_PATH目录下
	 * 
	 * @param tag
	 * @param msg
	 * @param saveName
	 */
	private static void write2File(String tag, String msg, String saveName) {
		if (mLevel <= LEVEL_IN_FILE) {
			String fileDir = ECloudConfig.LOG_PATH;
			// An empty LOG_PATH, which is its default in ECloudConfig, turns file logging off
			// entirely.
			if (!TextUtils.isEmpty(fileDir)) {
				// Directory and name are joined without a separator, so LOG_PATH needs a trailing
				// separator for the file to land inside that directory.
				File file = new File(fileDir + saveName);
				FileWriter fileWriter = null;
				try {
					File dir = new File(fileDir);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					// Append mode keeps the earlier entries of the same day's file.
					fileWriter = new FileWriter(file, true);
					StringBuffer sb = new StringBuffer();
					SimpleDateFormat formater = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String dateString = formater.format(new Date());
					sb.append(dateString);
					sb.append("\t");
					sb.append(tag);
					sb.append("\t");
					sb.append(msg);
					// Each entry is a timestamp, the tag and the message, separated by tabs and
					// ending in a newline followed by a tab.
					sb.append("\n\t");
					fileWriter.write(sb.toString());
				} catch (Exception e) {
					e.printStackTrace();

				} finally {
					// The writer stays null if opening the file failed, so close runs only on a
					// writer that was actually opened, including after a failed write.
					if (fileWriter != null) {
						try {
							fileWriter.close();
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				}
			}
		}

	}

}
