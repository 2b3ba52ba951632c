package com.galdarix.library.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 当前时间文字（yyyy-MM-dd HH:mm:ss）。
 */
public final class TimeUtils {

	private TimeUtils() {
	}

	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
