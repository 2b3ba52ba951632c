package com.ctc.itv.yueme.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimeUtil {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** Seconds of uptime as days, hours and minutes, in that order. */
    public static List<String> splitDuration(String seconds) {
        long total = StringUtil.toLong(seconds);
        List<String> list = new ArrayList<>();
        list.add(String.valueOf(total / 86400));
        list.add(String.valueOf(total % 86400 / 3600));
        list.add(String.valueOf(total % 3600 / 60));
        return list;
    }

    /** "yyyy-MM-dd HH:mm:ss" shown as "MM-dd HH:mm". */
    public static String format(String time) {
        Date date = parse(time);
        return date == null ? StringUtil.nullToEmpty(time) : new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(date);
    }

    public static String formatTime(String time) {
        return format(time);
    }

    /** Seconds from the given time to now; 0 when the time cannot be read. */
    public static long secondsSince(String time) {
        Date date = parse(time);
        return date == null ? 0 : (System.currentTimeMillis() - date.getTime()) / 1000;
    }

    public static String formatDuration(String seconds) {
        return StringUtil.formatDuration(StringUtil.toLong(seconds));
    }

    public static long getDurationDays(String seconds) {
        return StringUtil.toLong(seconds) / 86400;
    }

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(PATTERN, Locale.US).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
