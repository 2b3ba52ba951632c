package com.smart.router.utils;

/**
 * Number fields of a plug-in's info.xml.
 */
public class net_plugUtil {
	/** A missing or malformed number reads as 0. */
	public static float parseFloat(String text) {
		try {
			return Float.parseFloat(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
