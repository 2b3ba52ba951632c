package com.hikvision.util;

public class CaptureString {
	/**
	 * Returns the value of the first SN:value pair between braces, e.g. "{SN:ABC,X:1}" gives ABC;
	 * null input or no closing brace gives null.
	 */
	public static String getDHCameraId(String str) {
		String ret = null;
		try {
			String s = str.substring(str.indexOf("{") + 1, str.indexOf("}"));
			System.out.println("str substring:" + s);
			String[] s1 = s.split(",");
			System.out.println("s size:" + s1.length);
			for (int i = 0; i < s1.length; i++) {
				String[] s2 = s1[i].split(":");
				// Pairs with no colon or with more than one colon are skipped.
				if (s2.length == 2 && s2[0].equals("SN")) {
					ret = s2[1];
					return ret;
				}
			}
		} catch (Exception e) {

		}
		return ret;
	}
}
