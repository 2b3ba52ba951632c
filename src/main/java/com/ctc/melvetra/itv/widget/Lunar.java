package com.ctc.melvetra.itv.widget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time helpers for programme times: "HH:mm:ss" clock strings and millisecond counts,
 * "yyyy-MM-dd" days and "yyyy-MM-dd HH:mm:ss" programme start and end times.
 */
public class Lunar {

	private static final String[] WEEK_SHORT = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
	private static final String[] WEEK_LONG = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	/** Days of programmes asked for before and after today (the channel schedule's window). */
	private static final int SCHEDULE_DAYS = 3;

	/** "H:mm:ss", "H:mm:ss.mmm" or "mm:ss" (a time of day or a duration) in milliseconds; 0 when unreadable. */
	public static int getMillis(String time) {
		if (time == null) {
			return 0;
		}
		try {
			double seconds = 0;
			for (String part : time.trim().split(":")) {
				seconds = seconds * 60 + Double.parseDouble(part.trim());
			}
			return (int) Math.round(seconds * 1000);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Milliseconds as "HH:mm:ss". */
	public static String getTime(long millis) {
		long seconds = millis / 1000;
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/** Now, "HH:mm:ss". */
	public static String getCurrentAccurateTime() {
		return format("HH:mm:ss", Calendar.getInstance());
	}

	/** Now, "HH:mm". */
	public static String getCurrentTime() {
		return format("HH:mm", Calendar.getInstance());
	}

	/** Today, "yyyy-MM-dd". */
	public static String getCurrentDate() {
		return format("yyyy-MM-dd", Calendar.getInstance());
	}

	/** First moment of the schedule window, "yyyy-MM-dd HH:mm:ss". */
	public static String getStartDate() {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -SCHEDULE_DAYS);
		return format("yyyy-MM-dd", day) + " 00:00:00";
	}

	/** Last moment of the schedule window, "yyyy-MM-dd HH:mm:ss". */
	public static String getEndDate() {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, SCHEDULE_DAYS);
		return format("yyyy-MM-dd", day) + " 23:59:59";
	}

	/** "yyyy-MM-dd HH:mm:ss" in epoch milliseconds; 0 when unreadable. */
	public static long StringDateToMills(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		} catch (NullPointerException e) {
			return 0;
		}
	}

	/** The weekday of a "yyyy-MM-dd" day: type 0 gives "周一", type 1 "星期一"; "" when unreadable. */
	public static String getWeekDay(String date, int type) {
		try {
			Calendar day = Calendar.getInstance();
			day.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
			int index = day.get(Calendar.DAY_OF_WEEK) - 1;
			return type == 0 ? WEEK_SHORT[index] : WEEK_LONG[index];
		} catch (ParseException e) {
			return "";
		}
	}

	private static String format(String pattern, Calendar calendar) {
		return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
	}
}
