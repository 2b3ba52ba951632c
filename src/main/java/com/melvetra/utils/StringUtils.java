/*
 * Static string helpers: blank checks and defaults, numeric parsing that falls back to zero, URL
 * query assembly, weekday and duration text, bandwidth conversion and a time-offset formatter. The
 * defaulting helpers and getSplitInt rest on isBlank, bandwidthToBits parses through toLongSafe
 * and mirrors formatBandwidth, and formatWeekRepeat delegates to joinWeekNames and weekdayName.
 * Parse failures in the numeric helpers and in formatTimeOffset are printed and turned into 0 or
 * null rather than thrown.
 */
package com.melvetra.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * Cuts at the last occurrence of suffix wherever it sits, dropping everything after it:
	 * file.txt.bak with .txt gives file. An empty suffix has a last index equal to the length, so
	 * the string returns whole. A null string throws.
	 */
	public static String removeSuffix(String string, String suffix) {
		if (string.contains(suffix)) {
			return string.substring(0, string.lastIndexOf(suffix));
		}
		return string;
	}

	public static byte[] removeNewlines(byte[] bytes) {
		if (bytes == null) {
			return null;
		}

		int length = bytes.length;
		// Copies every byte except the newline byte into a buffer of the input length, then trims
		// the result to the kept count; carriage returns are kept.
		byte[] destBytes = new byte[bytes.length];
		int index = 0;
		for (int i = 0; i < length; i++) {
			if (bytes[i] != '\n') {
				destBytes[index] = bytes[i];
				index++;
			}
		}

		byte[] outBytes = new byte[index];
		System.arraycopy(destBytes, 0, outBytes, 0, outBytes.length);
		return outBytes;
	}

	public static String removeQuotes(String string) {
		if (string != null) {
			// Removes only double quotes; a null input gives the empty string.
			return Pattern.compile("\"").matcher(string).replaceAll("");
		}
		return "";
	}

	/**
	 * 随机5位数字
	 */
	public static String randomNumber(String num) {
		Random rand = new Random();
		// nextInt(90000) spans 0 to 89999, so adding 10000 always gives exactly five digits, from
		// 10000 to 99999.
		int randomNum = rand.nextInt(90000) + 10000;
		return randomNum + "";
	}

	/**
	 * 生成带token、MAC、PluginName、Version、NEWID参数的URL
	 */
	public static String buildUrl(String app_url, String token, String macId, String pluginname, String version, String NEWID) {
		// Values are appended as given, with no URL encoding, so a null argument shows up as the
		// text null.
		String params = "?token=" + token + "&MAC=" + macId + "&PluginName=" + pluginname + "&Version=" + version + "&NEWID=" + NEWID;
		return new StringBuilder(app_url).append(params).toString();
	}

	/**
	 * 生成带token、MAC、PluginName、Version、Flag、ischeck、NEWID参数的URL
	 */
	public static String buildUrlWithFlag(String app_url, String token, String macId, String pluginname,
						   String version, String flag, String ischeck, String NEWID) {
		// Follows the same rule as buildUrl, with Flag and ischeck placed between Version and
		// NEWID.
		String params = "?token=" + token + "&MAC=" + macId + "&PluginName=" + pluginname
				+ "&Version=" + version + "&Flag=" + flag + "&ischeck=" + ischeck  + "&NEWID=" + NEWID;
		return new StringBuilder(app_url).append(params).toString();
	}

	public static boolean isBlank(String str) {
		// Whitespace-only text counts as blank; unlike isNullOrBlankText, the text null does not.
		return (str == null) || (str.trim().length() == 0);
	}

	/**
	 * 字符 "null" "(null)" 都会返回true
	 */
	public static boolean isNullOrBlankText(String str) {

		return (str == null)
				|| (str.trim().length() == 0)
				|| str.equals("null")
				|| str.equals("(null)");
	}

	/**
	 * 为空(null) 返回空string
	 * <p/>
	 * 注 ：字符串"null"直接返回
	 */
	public static String emptyIfBlank(String str) {
		// Whitespace-only input also becomes the empty string.
		if (!isBlank(str)) {
			return str;
		} else {
			return "";
		}
	}

	/**
	 * 为空时返回默认值
	 */
	public static String defaultIfBlank(String str, String defaultStr) {

		// Whitespace-only str also gives defaultStr, which is returned as is, even when null.
		if (!isBlank(str)) {
			return str;
		} else {
			return defaultStr;
		}
	}

	public static int getSplitInt(String str, int index) {
		if (isBlank(str))
			return 0;

		// Example: 12:30 with index 1 gives 30. split drops trailing empty parts, so 12: has one
		// part and index 1 gives 0; parts are not trimmed, so 12: 30 fails to parse and also gives
		// 0.
		String[] strs = str.split(":");

		if (strs == null || strs.length <= index) {
			return 0;
		} else {
			try {
				return Integer.parseInt(strs[index]);
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}
	}

	public static String twoDigit(int d) {
		// 7 gives 07, and 123 stays 123.
		if (d >= 10) {
			return String.valueOf(d);
		} else {
			return "0" + String.valueOf(d);
		}
	}

	public static String firstNonBlank(String s1, String s2) {
		// Returns the first argument with non-whitespace content, otherwise the empty string, so
		// the result is never null.
		if (!isBlank(s1))
			return s1;
		if (!isBlank(s2))
			return s2;
		return "";
	}


	/**
	 * 验证字符串是否符合正则表达式
	 */
	public static boolean matchesRegex(String str, String regexStr) {

		boolean result = false;

		try {
			Pattern p;
			p = Pattern.compile(regexStr);
			Matcher matcher;
			matcher = p.matcher(str);
			// matches() needs the whole string to fit the pattern. An invalid pattern or a null
			// str is caught and gives false.
			result = matcher.matches();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static double toDoubleSafe(String str) {

		// Null or empty input returns 0 at once; text that Double.parseDouble rejects is caught
		// and gives 0.0.
		if (TextUtils.isEmpty(str))
			return 0.0;

		double value = 0.0;
		try {
			value = Double.parseDouble(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public static long toLongSafe(String str) {

		// Text outside the long range, or with a fraction such as 1.5, is caught and gives 0.
		if (TextUtils.isEmpty(str))
			return 0;

		long value = 0;
		try {
			value = Long.parseLong(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public static int toIntSafe(String str) {
		// Values beyond the int range, such as 3000000000, and any fraction fail to parse and give
		// 0.
		if (TextUtils.isEmpty(str))
			return 0;

		int value = 0;
		try {
			value = Integer.parseInt(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}


	/*
	* 格式化WEEK重复字段
	* */
	public static String formatWeekRepeat(ArrayList<String> week) {
		// Checks run in order: one code is named by weekdayName, exactly 6 and 7 give the weekend
		// label, exactly 1 to 5 give the weekday label, and any seven entries give the every-day
		// label without checking their values. Anything else is joined name by name.
		if (week == null) {
			return "";
		}

		if (week.size() == 1) {
			return weekdayName(week.get(0));
		}

		if (week.size() == 2 && week.contains("6") && week.contains("7")) {
			return "周六日";
		}

		if (week.size() == 5) {
			if (week.contains("1") && week.contains("2") && week.contains("3") && week.contains("4") && week.contains("5")) {
				return "周一至周五";
			}
		}

		if (week.size() == 7) {
			return "每天";
		}

		return joinWeekNames(week);
	}

	public static String joinWeekNames(ArrayList<String> week) {
		String string = "";
		for (int i = 0; i < week.size(); i++) {
			// Each name is followed by a space, so 1 and 3 give 周一 周三 with a trailing space; an
			// unknown code adds only the space.
			string += (weekdayName(week.get(i)) + " ");
		}
		return string;
	}

	public static String weekdayName(String weekday) {
		String weekdayName = "";
		// 0 is every day and 1 to 7 are Monday to Sunday. Any other code gives the empty string,
		// and a null argument throws.
		if (weekday.equals("0")) {
			weekdayName = "每天";
		} else if (weekday.equals("1")) {
			weekdayName = "周一";
		} else if (weekday.equals("2")) {
			weekdayName = "周二";
		} else if (weekday.equals("3")) {
			weekdayName = "周三";
		} else if (weekday.equals("4")) {
			weekdayName = "周四";
		} else if (weekday.equals("5")) {
			weekdayName = "周五";
		} else if (weekday.equals("6")) {
			weekdayName = "周六";
		} else if (weekday.equals("7")) {
			weekdayName = "周日";
		}
		return weekdayName;
	}




	/**
	 * 格式化使用时长
	 */
	public static String formatDuration(long totalSeconds) {
		// Example: 90061 seconds gives 1 day, 1 hour and 1 minute, and anything under 60 gives
		// 0分钟. Once days are present, hours and minutes are shown even when they are zero.
		long days = totalSeconds / (60 * 60 * 24);
		long hours = totalSeconds % (60 * 60 * 24) / (60 * 60);
		long minutes = totalSeconds % (60 * 60) / 60;
		long seconds = totalSeconds % (60);
		if (days > 0) {
			return "" + days + "天" + hours + "小时" + minutes + "分钟";
		} else if (hours > 0) {
			return "" + hours + "小时" + minutes + "分钟";
		} else if (minutes > 0) {
			return "" + minutes + "分钟";
		} else {
			return "0分钟";
		}
	}

	/**
	 * 格式化使用时长
	 */
	public static String formatMinutes(long totalMinutes) {
		// Example: 1500 minutes is 1 day with 60 left over, giving 1天1小时0分钟; 45 gives 45分钟.
		long days = totalMinutes / (60 * 24);
		long hours = totalMinutes % (60 * 24) / (60);
		long minutes = totalMinutes % (60);
		if (days > 0) {
			return "" + days + "天" + hours + "小时" + minutes + "分钟";
		} else if (hours > 0) {
			return "" + hours + "小时" + minutes + "分钟";
		} else {
			return "" + minutes + "分钟";
		}

	}

	/**
	 * 将网络带宽转换为bits值
	 *
	 * @param bandwidth 转换前带宽
	 * @return bits值
	 */
	public static long bandwidthToBits(String bandwidth) {
		// Empty text and the unlimited label give 0. MB/s values are multiplied by 8 * 1024, and
		// anything else by 8 after any KB/s is removed, so 2MB/s gives 16384 and 512KB/s gives
		// 4096. Decimals such as 1.5MB/s fail in toLongSafe and give 0.
		if (!TextUtils.isEmpty(bandwidth) && !"无限制".equals(bandwidth)) {
			if (bandwidth.endsWith("MB/s")) {
				return toLongSafe(bandwidth.replace("MB/s", "")) * 8 * 1024;
			} else {
				return toLongSafe(bandwidth.replace("KB/s", "")) * 8;
			}
		}
		return 0;
	}






	/**
	 * 格式网络带宽
	 */
	public static String formatBandwidth(long bandwidth) {
		// Reverses bandwidthToBits, with 0 meaning unlimited. Integer division truncates: 16384
		// gives 2MB/s, 4096 gives 512KB/s, and 20000 gives 2500 KB, which shows as 2MB/s.
		if (bandwidth == 0)
			return "无限制";
		long kilobyte = bandwidth / 8;
		long megabyte = kilobyte / 1024;
		if (megabyte > 0) {
			return megabyte + "MB/s";
		}
		return kilobyte + "KB/s";
	}

	/**
	 * 在起始时间（为空时取当前时间）上偏移若干分钟，格式化为 HH:mm，偏移一天时前加"明天"
	 */
	public static String formatTimeOffset(String startTime, long offsetMinutes) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			long startMillis;
			// A blank startTime uses the current moment; otherwise it must parse as yyyy-MM-dd
			// HH:mm, or the method returns null.
			if (isBlank(startTime)) {
				startMillis = System.currentTimeMillis();
			} else {
				startMillis = sdf.parse(startTime).getTime();
			}
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
			long endMillis = startMillis + offsetMinutes * 60 * 1000;
			Date endDate = new Date(endMillis);
			String result = "";
			// dayOffset depends only on offsetMinutes, truncated toward zero. 90 gives 0, 1440 to
			// 2879 give 1 and the tomorrow prefix, -1440 to -2879 give -1 with no prefix, and
			// magnitudes of 2880 or more print a message and return the empty string. Crossing
			// midnight does not count: 23:00 plus 120 gives 01:00 with no prefix.
			int dayOffset = (int) ((endMillis - startMillis) / (24 * 60 * 60 * 1000L));
			if (dayOffset == 0) {
				result = timeFormat.format(endDate);
			} else if (dayOffset == -1) {
				result = timeFormat.format(endDate);
			} else if (dayOffset == 1) {
				result = "明天 " + timeFormat.format(endDate);
			} else {
				System.out.println("日期不是昨天,今天，明天");
			}
			return result;
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 检测Char是否为XML中不允许的字符
	 */
	public static boolean isValidXmlChar(char ch) {
		// True only for 0x01 to 0x08, 0x0B, 0x0C, 0x0E to 0x1F, 0xD800 to 0xDFFF, 0xFFFE and
		// 0xFFFF. Tab, line feed, carriage return, 0x00 and ordinary text give false. The last
		// clause always holds, because a char cannot exceed 0xFFFF.
		return ((ch != 0x00) && (ch != 0x09) && (ch != 0x0A) && (ch != 0x0D)
				&& (ch < 0x20 || ch > 0xD7FF)
				&& (ch < 0xE000 || ch > 0xFFFD)
				&& (ch < 0x10000 || ch > 0x10FFFF));
	}
}
