package com.galdarix.library.common.util;

/**
 * 通用工具。
 */
public final class CommonUtils {

	private CommonUtils() {
	}

	/**
	 * 版本号按点分的数字逐段比较，version 比 base 新时为 true（"3.3.10" 比 "3.3.9" 新）。
	 */
	public static boolean isNewerVersion(String version, String base) {
		if (version == null || base == null) {
			return false;
		}
		String[] a = version.split("\\.");
		String[] b = base.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? parse(a[i]) : 0;
			int y = i < b.length ? parse(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private static int parse(String s) {
		String digits = s.replaceAll("\\D.*$", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	public static String getStackTraceString(Throwable e) {
		return ExceptionUtil.getStackTraceString(e);
	}
}
