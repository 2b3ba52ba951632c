package com.melvetra.utils;

import java.net.NetworkInterface;

public class NetworkUtils {

	/** "aa:bb:cc:dd:ee:ff" of a network interface; "" when it is absent or has no address. */
	public static String getMacAddress(String interfaceName) {
		try {
			NetworkInterface nif = NetworkInterface.getByName(interfaceName);
			byte[] mac = nif == null ? null : nif.getHardwareAddress();
			if (mac == null) return "";
			StringBuilder sb = new StringBuilder();
			for (byte b : mac) {
				if (sb.length() > 0) sb.append(':');
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
