/*
 * Encrypts and decrypts strings with AES under a key hashed from a passphrase string, carrying the
 * ciphertext as two characters per byte. encrypt and decrypt are the public entry points: each
 * derives the key through deriveKey, runs the matching cipher helper, and converts through toHex
 * or fromHex. Failures surface as CipherException codes, which the public methods catch and turn
 * into a fallback return value.
 */
package com.zalvafen.sdk_auth_ui.crypto;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
	/**
	 * Only the first sixteen characters are reachable, because every index is masked to four bits.
	 */
	private static final String hexMap = "0123456789ABCDEFGHIJKLNMOPQRSTUVWXYZ~!@";

	private static void appendHexByte(StringBuffer buf, byte b) {
		// The high nibble is masked after the shift, so sign extension does no harm: byte 0xA7
		// (-89) shifts to -6, masks to 10 and gives 'A', and the low nibble 7 gives '7'.
		buf.append(hexMap.charAt(b >> 4 & 0xf)).append(hexMap.charAt(b & 0xf));
	}

	private static byte[] fromHex(String src) {
		int len = src.length() / 2;
		byte[] buffer = new byte[len];
		for (int i = 0; i < len; i++) {
			// Each pair is parsed as base 16 and narrowed, so "A7" becomes 167 and then byte -89;
			// an odd trailing character is dropped by the integer division above.
			buffer[i] = Integer.valueOf(src.substring(i * 2, i * 2 + 2), 16)
					.byteValue();
		}
		return buffer;
	}

	// Derives a 128-bit AES key from the seed through SHA-256
	private static byte[] deriveKey(byte[] seed) throws CipherException {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			return Arrays.copyOf(md.digest(seed), 16);
		} catch (NoSuchAlgorithmException e) {
			throw new CipherException(e.getMessage(), 950);
		}
	}

	private static byte[] encryptBytes(byte[] key, byte[] content)
			throws CipherException {
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		try {
			// With no mode or padding in the transformation, the provider's default for AES
			// applies; decryptBytes uses the same string, so the two helpers match.
			Cipher cipher = Cipher.getInstance("AES");
			// Mode 1 is Cipher.ENCRYPT_MODE; each checked exception below maps to its own code
			// from 940 to 944.
			cipher.init(1, skeySpec);
			return cipher.doFinal(content);
		} catch (NoSuchPaddingException e) {
			throw new CipherException(e.getMessage(), 940);
		} catch (NoSuchAlgorithmException e) {
			throw new CipherException(e.getMessage(), 941);
		} catch (InvalidKeyException e) {
			throw new CipherException(e.getMessage(), 942);
		} catch (IllegalBlockSizeException e) {
			throw new CipherException(e.getMessage(), 943);
		} catch (BadPaddingException e) {
			throw new CipherException(e.getMessage(), 944);
		}
	}

	private static byte[] decryptBytes(byte[] key, byte[] content)
			throws CipherException {
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		try {
			Cipher cipher = Cipher.getInstance("AES");
			// Mode 2 is Cipher.DECRYPT_MODE; failures map to codes 945 to 949.
			cipher.init(2, skeySpec);
			return cipher.doFinal(content);
		} catch (NoSuchAlgorithmException e) {
			throw new CipherException(e.getMessage(), 946);
		} catch (NoSuchPaddingException e) {
			throw new CipherException(e.getMessage(), 945);
		} catch (InvalidKeyException e) {
			throw new CipherException(e.getMessage(), 947);
		} catch (IllegalBlockSizeException e) {
			throw new CipherException(e.getMessage(), 948);
		} catch (BadPaddingException e) {
			throw new CipherException(e.getMessage(), 949);
		}
	}

	public static String encrypt(String key, String plainText) {
		try {
			// Key and text are encoded with the platform default charset, and decrypt builds its
			// String the same way, so a round trip relies on matching defaults.
			return toHex(
					encryptBytes(deriveKey(key.getBytes()), plainText.getBytes()));
		} catch (CipherException e) {
		}
		// On any cipher failure the plain text itself is returned, so the result alone does not
		// show whether encryption happened.
		return plainText;
	}

	public static String decrypt(String key, String hexTxt) {
		try {
			return new String(decryptBytes(deriveKey(key.getBytes()), fromHex(hexTxt)));
		} catch (CipherException e) {
		}
		// A decryption failure yields null instead of an exception.
		return null;
	}

	private static String toHex(byte[] buf) {
		// A null array gives an empty string; otherwise the result has exactly two characters per
		// byte.
		if (buf == null)
			return "";
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHexByte(result, buf[i]);
		}
		return result.toString();
	}

}
