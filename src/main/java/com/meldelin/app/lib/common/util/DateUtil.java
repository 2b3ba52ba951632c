/*
 * Formats dates to text and parses text to dates with two fixed patterns, held in shared static
 * SimpleDateFormat instances, and renders the default time zone's raw offset as a GMT string. A
 * null date yields an empty string. Empty or unparseable text yields null, so callers get no
 * exception.
 */
package com.meldelin.app.lib.common.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间日期相关工具类
 */
public final class DateUtil {

	private static final int TIME_NUMBERS = 60;
	private static final int TIME_MILLISEC = 1000;

	private DateUtil() {
	}

	private static final SimpleDateFormat DEFAULT_FORMATE = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private static final SimpleDateFormat SHORT_FORMATE = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");


	public static String formatDateByDefault(Date date) {
		return date != null ? DEFAULT_FORMATE.format(date) : "";
	}
	
	public static String formatShortDate(Date date) {
		return date != null ? SHORT_FORMATE.format(date) : "";
	}
	
	public static Date parseDateByDefault(String str) {
		Date result = null;
		try {
			result = !TextUtils.isEmpty(str) ? DEFAULT_FORMATE.parse(str) : null;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static String getTimeZoneGMT() {
		int offset = getTimeZone().getRawOffset();
		String sign = offset < 0 ? "-" : "+";
		offset = Math.abs(offset); // ms
		// The raw offset leaves out daylight saving. For example, -18000000 ms gives sign "-",
		// hour 5 and min 0, so the result is GMT-05:00.
		int hour = offset / (TIME_NUMBERS * TIME_NUMBERS * TIME_MILLISEC);
		int min = offset % (TIME_NUMBERS * TIME_NUMBERS * TIME_MILLISEC)
				/ (TIME_NUMBERS * TIME_MILLISEC);
		String gmt = "GMT" + sign + String.format("%1$02d", hour) + ":"
				+ String.format("%1$02d", min);

		return gmt;
	}
	
	public static java.util.TimeZone getTimeZone() {
		return java.util.TimeZone.getDefault();
	}

}
