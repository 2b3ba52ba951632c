package com.galdarix.library.common.util;

import java.nio.charset.Charset;

/**
 * 文字转字节（UTF-8）。
 */
public final class ByteUtil {

	private ByteUtil() {
	}

	public static byte[] toBytes(String text) {
		return text == null ? new byte[0] : text.getBytes(Charset.forName("UTF-8"));
	}
}
