package com.melvetra.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

	public static String createMD5(String str) throws NoSuchAlgorithmException {

		MessageDigest m = MessageDigest.getInstance("MD5");
		m.update(str.getBytes());
		byte[] s = m.digest();

		StringBuilder sb = new StringBuilder();
		for (byte c : s) {
			sb.append(c);
		}
		return sb.toString();

	}
}
