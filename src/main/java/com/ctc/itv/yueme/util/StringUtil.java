package com.ctc.itv.yueme.util;

import android.content.Context;
import android.text.TextUtils;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.mvp.model.jsondata.ClientItemDT;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/** Text conversions used by the screens: numbers, times, speeds, MACs and error texts. */
public class StringUtil {
    private static int sequence = 0;

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s);
    }

    public static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** A fresh id for each request, so its answer can be told apart. */
    public static synchronized String generateSequenceId() {
        sequence = (sequence + 1) % 0x10000;
        return String.format(Locale.US, "%08x", (int) (System.currentTimeMillis() / 1000) ^ (sequence << 16));
    }

    public static boolean isPhoneNumber(String phone) {
        return phone != null && Pattern.matches("^1\\d{10}$", phone);
    }

    /** Characters a device name may not hold. */
    public static boolean isSpecialChar(char c) {
        return "`~!@#$%^&*()+=|{}':;,[].<>/?\\\"".indexOf(c) >= 0;
    }

    public static String formatAqi(String aqi) {
        int value = toInt(aqi);
        String level;
        if (value <= 50) {
            level = "优";
        } else if (value <= 100) {
            level = "良";
        } else if (value <= 200) {
            level = "轻度污染";
        } else {
            level = "重度污染";
        }
        return level + " " + value;
    }

    /** The text a screen shows for an error code of the gateway or the web service. */
    public static String getErrorMessage(Context context, int code) {
        switch (code) {
            case -100:
                return context.getString(R.string.get_info_failed_please_retry);
            case -1001:
                return context.getString(R.string.connect_service_failed_if_need_help);
            case -1002:
                return context.getString(R.string.gateway_outline_if_need_help);
            case -1402:
                return "网关未安装插件";
            default:
                return context.getString(R.string.request_failed_code, code);
        }
    }

    public static String errorMessage(Context context, int code) {
        return getErrorMessage(context, code);
    }

    public static String getErrorString(Context context, int code) {
        return getErrorMessage(context, code);
    }

    public static String getErrorText(Context context, int code) {
        return getErrorMessage(context, code);
    }

    /** "aa-bb-cc-dd-ee-ff", "AABBCCDDEEFF" and "aa:bb:cc:dd:ee:ff" all give "AA:BB:CC:DD:EE:FF". */
    public static String normalizeMac(String mac) {
        if (mac == null) {
            return "";
        }
        String hex = mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.US);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(hex, i, Math.min(i + 2, hex.length()));
        }
        return sb.toString();
    }

    /** Online devices, the longest connected first. */
    public static ArrayList<ClientItemDT> sortOnlineDevices(List<ClientItemDT> devices) {
        ArrayList<ClientItemDT> list = new ArrayList<>(devices);
        Collections.sort(list, new Comparator<ClientItemDT>() {
            @Override
            public int compare(ClientItemDT a, ClientItemDT b) {
                return Long.compare(parseDuration(b.OnlineTime), parseDuration(a.OnlineTime));
            }
        });
        return list;
    }

    /** Offline devices, the most recently gone first. */
    public static ArrayList<ClientItemDT> sortOfflineDevices(List<ClientItemDT> devices) {
        ArrayList<ClientItemDT> list = new ArrayList<>(devices);
        Collections.sort(list, new Comparator<ClientItemDT>() {
            @Override
            public int compare(ClientItemDT a, ClientItemDT b) {
                return String.valueOf(b.LatestInactiveTime).compareTo(String.valueOf(a.LatestInactiveTime));
            }
        });
        return list;
    }

    /** Seconds given as text ("3600") or as "d:h:m:s". */
    public static long parseDuration(String duration) {
        if (duration == null) {
            return 0;
        }
        if (!duration.contains(":")) {
            return toLong(duration);
        }
        long seconds = 0;
        String[] parts = duration.split(":");
        for (int i = 0; i < parts.length; i++) {
            seconds = seconds * (parts.length - i == 3 ? 24 : 60) + toLong(parts[i]);
        }
        return seconds;
    }

    /** 93784 seconds gives "1天2小时3分". */
    public static String formatDuration(long seconds) {
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        sb.append(minutes).append("分");
        return sb.toString();
    }

    /** The limit stops of the speed screen, in KB/s; 0 is no limit. */
    private static final long[] SPEEDS = {10, 100, 1024, 2048, 5120, 0};
    private static final String[] SPEED_TEXTS = {"10KB/s", "100KB/s", "1MB/s", "2MB/s", "5MB/s", "无限制"};

    public static String formatSpeed(long kbps) {
        for (int i = 0; i < SPEEDS.length; i++) {
            if (SPEEDS[i] == kbps) {
                return SPEED_TEXTS[i];
            }
        }
        return kbps >= 1024 ? (kbps / 1024) + "MB/s" : kbps + "KB/s";
    }

    public static long parseSpeed(String text) {
        for (int i = 0; i < SPEED_TEXTS.length; i++) {
            if (SPEED_TEXTS[i].equals(text)) {
                return SPEEDS[i];
            }
        }
        return 0;
    }

    /** The seek bar stop (0, 20, ... 100) of a speed text. */
    public static int speedToProgress(String text) {
        for (int i = 0; i < SPEED_TEXTS.length; i++) {
            if (SPEED_TEXTS[i].equals(text)) {
                return i * 20;
            }
        }
        return 100;
    }

    public static String padTwoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static String formatTimeUnit(int value) {
        return padTwoDigits(value);
    }

    /** Part 0 (hour) or 1 (minute) of "hh:mm"; -1 when the text holds none. */
    public static int getTimeField(String time, int index) {
        if (time == null || !time.contains(":")) {
            return -1;
        }
        String[] parts = time.split(":");
        return index < parts.length ? toInt(parts[index]) : -1;
    }

    public static int getTimePart(String time, int index) {
        return getTimeField(time, index);
    }

    public static int timeField(String time, int index) {
        return getTimeField(time, index);
    }

    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /** Modes "1".."7" are Monday to Sunday; all seven or "0" is every day. */
    public static String toModeText(List<String> modes) {
        if (modes == null || modes.isEmpty() || modes.contains("0") || modes.size() == 7) {
            return "每天";
        }
        StringBuilder sb = new StringBuilder();
        for (String mode : modes) {
            int day = toInt(mode);
            if (day >= 1 && day <= 7) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(WEEK[day - 1]);
            }
        }
        return sb.toString();
    }

    /** "channel:score" entries to a map of channel to score, the best first. */
    public static LinkedHashMap<String, String> toChannelMap(List<String> scores) {
        ArrayList<String[]> pairs = new ArrayList<>();
        for (String entry : scores) {
            String[] pair = entry.split(":");
            if (pair.length == 2) {
                pairs.add(pair);
            }
        }
        Collections.sort(pairs, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return toInt(b[1]) - toInt(a[1]);
            }
        });
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (String[] pair : pairs) {
            map.put(pair[0], pair[1]);
        }
        return map;
    }

    /** The guest Wi-Fi's remaining open time, in minutes. */
    public static long parseTime(String minutes) {
        return toLong(minutes);
    }

    /** 150 minutes gives "2小时30分钟". */
    public static String formatTime(long minutes) {
        if (minutes < 60) {
            return minutes + "分钟";
        }
        return (minutes / 60) + "小时" + (minutes % 60 > 0 ? (minutes % 60) + "分钟" : "");
    }

    public static String nullToEmpty(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }
}
