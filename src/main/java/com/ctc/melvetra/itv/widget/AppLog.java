package com.ctc.melvetra.itv.widget;

import android.util.Log;

/**
 * 日志类
 */
public class AppLog {

	// 日志打印开关，控制所有Log日志的输出。
	private static boolean logSwitch = true;

	/**
	 * logSwitch is one static flag shared by every caller. Changing it turns output on or off for
	 * the whole process.
	 */
	public static boolean isLogSwitch() {
		return logSwitch;
	}

	/**
	 * 设置打印Log的状态，如果参数为true，则打印日志输出正常日志，否则不打印任何日志输出。
	 * 
	 * @param logStatus
	 */
	public static void setlogSwitch(boolean logStatus) {
		logSwitch = logStatus;
	}

	/**
	 * 打印数据跟踪调试日志信息
	 * 
	 * @param tag
	 *            日志输出的标签
	 * @param text
	 *            日志输出的文本内容字符串
	 */
	public static void verbose(String tag, String text) {
		if (logSwitch) {
			Log.v(tag, text);
		}
	}

	/**
	 * 打印相关调试信息日志信息
	 * 
	 * @param clazz
	 *            类对象，将用类对象的SimpleName内容作为Tag标签内容输出。
	 * @param text
	 *            日志输出的文本内容字符串
	 */
	public static void debug(Class<?> clazz, String text) {
		// A null clazz logs nothing and does not throw. The same holds for info and error with a
		// class.
		if (logSwitch && clazz != null) {
			// This goes through debug(String, String), so the switch is checked a second time.
			// That check is harmless.
			debug(clazz.getSimpleName(), text);
		}
	}

	/**
	 * 打印相关调试信息日志信息
	 * 
	 * @param tag
	 *            日志输出的标签
	 * @param text
	 *            日志输出的文本内容字符串
	 */
	public static void debug(String tag, String text) {
		if (logSwitch) {
			Log.d(tag, text);
		}
	}

	/**
	 * 打印信息日志信息
	 * 
	 * @param tag
	 *            日志输出的标签
	 * @param text
	 *            日志输出的文本内容字符串
	 */
	public static void info(String tag, String text) {
		if (logSwitch) {
			Log.i(tag, text);
		}
	}

	/**
	 * 打印信息日志信息
	 * 
	 * @param clazz
	 *            类对象，将用类对象的SimpleName内容作为Tag标签内容输出。
	 * @param text
	 *            日志输出的文本内容字符串
	 */
	public static void info(Class<?> clazz, String text) {
		if (logSwitch && clazz != null) {
			Log.i(clazz.getSimpleName(), text);
		}
	}

	/**
	 * 打印警告日志信息
	 * 
	 * @param tag
	 *            日志输出的标签
	 * @param text
	 *            日志输出的文本内容字符串
	 */
	public static void warn(String tag, String text) {
		if (logSwitch) {
			Log.w(tag, text);
		}
	}

	/**
	 * 打印警告日志信息
	 * 
	 * @param text
	 *            日志输出的文本内容字符串
	 * @param throwable
	 *            异常对象
	 */
	public static void warn(String tag, String text, Throwable throwable) {
		if (logSwitch) {
			Log.w(tag, text, throwable);
		}
	}

	/**
	 * 打印错误日志信息
	 * 
	 * @param tag
	 *            日志输出的标签
	 * @param text
	 *            日志输出的文本内容字符串
	 */
	public static void error(String tag, String text) {
		if (logSwitch) {
			Log.e(tag, text);
		}
	}

	/**
	 * 打印错误日志信息
	 * 
	 * @param clazz
	 *            类对象，将用类对象的SimpleName内容作为Tag标签内容输出。
	 * @param text
	 *            日志输出的文本内容字符串
	 */
	public static void error(Class<?> clazz, String text) {
		if (logSwitch && clazz != null) {
			Log.e(clazz.getSimpleName(), text);
		}
	}

	/**
	 * 打印错误日志信息
	 * 
	 * @param text
	 *            日志输出的文本内容字符串
	 * @param throwable
	 *            异常对象
	 */
	public static void error(String tag, String text, Throwable throwable) {
		if (logSwitch) {
			Log.e(tag, text, throwable);
		}
	}

}
