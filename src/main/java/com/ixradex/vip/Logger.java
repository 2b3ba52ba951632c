package com.ixradex.vip;

import android.util.Log;

/**
 * 公共 Wi-Fi 登录的日志。调试关闭时只输出警告和错误
 */
public class Logger {
	private static boolean debug;

	public static void setDebug(boolean enabled) {
		debug = enabled;
	}

	public static void d(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}

	/** 参数依次拼在标签后 */
	public static void i(String tag, Object... args) {
		if (!debug) {
			return;
		}
		if (args.length > 1 && args[0] instanceof String) {
			Object[] rest = new Object[args.length - 1];
			System.arraycopy(args, 1, rest, 0, rest.length);
			Log.i(tag, String.format((String) args[0], rest));
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (Object arg : args) {
			sb.append(arg instanceof Object[] ? java.util.Arrays.toString((Object[]) arg) : String.valueOf(arg));
		}
		Log.i(tag, sb.toString());
	}

	public static void w(String tag, String msg, Throwable tr) {
		Log.w(tag, msg, tr);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void info(String tag, String msg) {
		if (debug) {
			Log.i(tag, msg);
		}
	}

	/** 标签为 "TyWiFi"，参数按格式串填入 */
	public static void infoFormat(String format, Object... args) {
		if (debug) {
			Log.i("TyWiFi", String.format(format, args));
		}
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void warn(String tag, String msg, Throwable tr) {
		Log.w(tag, msg, tr);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void error(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
