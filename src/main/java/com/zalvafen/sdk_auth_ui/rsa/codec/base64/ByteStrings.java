/*
 * Turns bytes into a String as UTF-8; null input, or a charset name the platform rejects, yields
 * null instead of an exception.
 */
package com.zalvafen.sdk_auth_ui.rsa.codec.base64;

import com.zalvafen.sdk_auth_ui.rsa.codec.CodecCharsets;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class ByteStrings {
	public static String toText(byte[] bytes) {
		return decodeText(bytes, CodecCharsets.UTF_8);
	}

	private static String decodeText(byte[] bytes, Charset charset) {
		if (bytes != null) {
			try {
				return new String(bytes, charset.name());
			} catch (UnsupportedEncodingException e) {
			}
		}
		return null;
	}
}
