package com.melvetra.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the gateway reports them ("yyyy-MM-dd HH:mm:ss") and as the screens show them.
 */
public class DateUtils {
	public static final String GATEWAY_TIME = "yyyy-MM-dd HH:mm:ss";

	/** "yyyy-MM-dd" of a moment, e.g. the day a time allowance was counted. */
	public static String formatDate(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
	}

	/** -1 when the text does not match the pattern. */
	public static long parseTime(String time, String pattern) {
		if (time == null) return -1;
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
		} catch (ParseException e) {
			return -1;
		}
	}

	/** Seconds from a gateway time until now; 0 when the time is missing or unreadable. */
	public static Long getSecondsSince(String time) {
		long start = parseTime(time, GATEWAY_TIME);
		if (start < 0) return 0L;
		return Math.max(0L, (System.currentTimeMillis() - start) / 1000);
	}

	/** A moment as "yyyy-MM-dd HH:mm:ss", e.g. when a request was logged. */
	public static String formatDateTime(long millis) {
		return new SimpleDateFormat(GATEWAY_TIME, Locale.CHINA).format(new Date(millis));
	}

	/** A gateway time shown as "MM-dd HH:mm"; "" when it is missing or unreadable. */
	public static String formatDateTime(String time) {
		long t = parseTime(time, GATEWAY_TIME);
		return t < 0 ? "" : new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(t));
	}

	/** How long since a gateway time, as StringUtils.formatDuration writes it. */
	public static String formatElapsed(String time) {
		return StringUtils.formatDuration(getSecondsSince(time));
	}
}
