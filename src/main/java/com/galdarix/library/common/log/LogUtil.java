package com.galdarix.library.common.log;

/**
 * 设备管理模块的日志，写入 Logger。
 */
public final class LogUtil {

	private LogUtil() {
	}

	public static void debug(String msg, Object... args) {
		Logger.debug(msg, args);
	}

	public static void info(String msg, Object... args) {
		Logger.info(msg, args);
	}

	public static void warn(String msg, Object... args) {
		Logger.warn(msg, args);
	}

	public static void error(String msg, Object... args) {
		Logger.error(msg, args);
	}
}
