/*
 * Static helpers that pull camera identifiers out of scanned QR-code text for several vendors'
 * formats. Each parser returns null instead of throwing when the expected part is missing, so
 * callers must check for null. They share only the compiled URL pattern, so call order does not
 * matter.
 */
package com.melvetra.base.camera.util;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CaptureString {
	/**
	 * Returns the value of the first SN:value pair between braces, e.g. "{SN:ABC,X:1}" gives ABC;
	 * null input or no closing brace gives null.
	 */
	public static String getDHCameraId(String str) {
		String ret = null;
		try {
			// Without "{" the indexOf gives -1, so the substring starts at index 0; a missing "}"
			// throws, which is swallowed, giving null.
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

	/**
	 * 萤石二维码：按行分开，第一个9位的字母数字行为序列号，其后第一个6位的大写字母行为验证码。
	 * 缺任何一项返回 null。
	 */
	public static Map<String, String> getYSCameraId(String str) {
		if (str == null) {
			return null;
		}
		String serialNo = null;
		// Splitting on runs of CR/LF skips blank lines; e.g. "AB1234567\r\n\r\nXYZQWE" gives
		// serial AB1234567 and code XYZQWE.
		for (String line : str.split("[\\r\\n]+")) {
			String s = line.trim();
			if (serialNo == null) {
				if (s.matches("[0-9A-Za-z]{9}")) {
					serialNo = s;
				}
			} else if (s.matches("[A-Z]{6}")) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("serialNo", serialNo);
				map.put("serialVerifyCode", s);
				return map;
			}
		}
		return null;
	}

	/** 序列号9位，验证码至少6位 */
	public static boolean isYSValidate(String serialNo, String verifyCode) {
		return serialNo != null && serialNo.trim().length() == 9 && verifyCode != null
				&& verifyCode.trim().length() >= 6;
	}

	/** 揽钉二维码就是设备号；空白或含非字母数字的返回 null */
	public static String getLDCameraId(String str) {
		return plainId(str);
	}

	/** 青果二维码就是设备号；空白或含非字母数字的返回 null */
	public static String getQGCameraId(String str) {
		return plainId(str);
	}

	private static String plainId(String str) {
		if (str == null) {
			return null;
		}
		String s = str.trim();
		// Underscore and hyphen are accepted besides letters and digits; e.g. " cam_01 " gives
		// "cam_01".
		return s.matches("[0-9A-Za-z_-]+") ? s : null;
	}

	private static final Pattern URL = Pattern.compile("https?://\\S+");

	/** 赛达二维码中地址的主机和端口，如 "ddns.example:8080"；没有地址返回 null */
	public static String getSDCameraUrl(String str) {
		if (str == null) {
			return null;
		}
		Matcher m = URL.matcher(str);
		if (!m.find()) {
			return null;
		}
		try {
			URI uri = new URI(m.group());
			// getPort is -1 when the URL has no port, so only the host is returned.
			return uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
		} catch (Exception e) {
			return null;
		}
	}

	/** 赛达二维码地址中的 id 参数；没有返回 null */
	public static String getSDCameraId(String str) {
		if (str == null) {
			return null;
		}
		// Searches the whole text, not just the URL; the value ends at the next & or whitespace,
		// e.g. "?id=42&x=1" gives 42.
		Matcher m = Pattern.compile("[?&]id=([^&\\s]+)").matcher(str);
		return m.find() ? m.group(1) : null;
	}
}
