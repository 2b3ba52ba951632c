package com.ctc.melvetra.itv.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES (CBC, PKCS5 padding, Base64 text) for the commands the app and the TV box exchange through
 * the control point, and for the box-apps server's bodies. Both ends share the key.
 */
public class DESUtils {

	private static final String KEY = "itvstbpx";
	private static final byte[] IV = { 1, 2, 3, 4, 5, 6, 7, 8 };

	public static String encryptDES(String plain) throws Exception {
		return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public static String decryptDES(String encrypted) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.DEFAULT)), "UTF-8");
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))),
				new IvParameterSpec(IV));
		return cipher;
	}
}
