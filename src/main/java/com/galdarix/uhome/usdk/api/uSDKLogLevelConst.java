/*
 * Orders log output levels from the most detailed, DEBUG at 0, to NONE at 4, each with a printable
 * label.
 */
package com.galdarix.uhome.usdk.api;

public enum uSDKLogLevelConst {//日志模块输出等级


	/**
	 * 调试（最详细）
	 */
	USDK_LOG_DEBUG(0, "DEBUG"),

	/**
	 * 消息
	 */
	USDK_LOG_INFO(1, "INFO"),

	/**
	 * 警告
	 */
	USDK_LOG_WARN(2, "WARNING"),

	/**
	 * 错误
	 */
	USDK_LOG_ERROR(3, "ERROR"),

	/**
	 * 不输出日志
	 */
	USDK_LOG_NONE(4, "NONE");

	private final int value;
	private final String label;

	private uSDKLogLevelConst(int value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Indexes values() by position rather than by the value field; the two agree because the
	 * constants are declared in value order 0 to 4. Any other number, e.g. 7 or -1, throws inside
	 * the try and yields USDK_LOG_NONE.
	 */
	public static uSDKLogLevelConst fromValue(int value) {
		uSDKLogLevelConst instance = USDK_LOG_NONE;
		try {
			instance = values()[value];
		} catch (Exception e) {
			instance = USDK_LOG_NONE;
		}
		return instance;
	}
}
