/*
 * Encrypts a string with RSA under a public key embedded in the code and returns the ciphertext as
 * Base64 text. The public encrypt parses the key into the shared static field, then passes the
 * string's bytes to the private encrypt, which applies PKCS#1 v1.5 padding and Base64-encodes the
 * output. Each JCE failure becomes a CipherException with its own message, and the public method
 * catches those, logs them and returns null.
 */
package com.zalvafen.sdk_auth_ui.rsa;

import com.zalvafen.sdk_auth_ui.crypto.CipherException;
import com.zalvafen.sdk_auth_ui.crypto.SdkLog;
import com.zalvafen.sdk_auth_ui.rsa.codec.base64.Base64Decoder;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA加密
 * 
 */
public class RsaEncryptor {
	public static final String TAG = RsaEncryptor.class.getSimpleName();
	/**
	 * Set by loadPublicKey; the key is parsed again on every public encrypt call, so this holds
	 * the most recently parsed key.
	 */
	private static RSAPublicKey publicKey;

	public static String encrypt(String origin) {
		String result = null;
		try {
			loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD99y4lPmtIa/4BjQYWibccmqrn\r"
					                + "rD6NV8bEFu0WA63145qA42Bh2tDvSRZekh1oEGbC78BcSJrT2NrZVnsM4kmiRmwi\r"
					                + "rXFvv/265HJztVx4kOIKGNVT2d8d3nfO8AsHdM/nGJO+sbmF9H12k++ofBQ+9lww\r"
					                + "oIiESCUeEPl3ROUbSwIDAQAB\r");
			// getBytes uses the platform default charset; PKCS#1 padding limits input to the key's
			// byte length minus 11, and longer input fails as IllegalBlockSizeException, giving a
			// null result.
			result = encrypt(publicKey, origin.getBytes());
		} catch (CipherException e) {
			e.printStackTrace();
			SdkLog.d(TAG, e.toString());
		}
		// Null whenever loading the key or encrypting threw a CipherException.
		return result;
	}

	private static String encrypt(RSAPublicKey publicKey, byte[] srcBytes)
			throws CipherException {
		String result = null;
		if (publicKey != null) {
			try {
				Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				cipher.init(Cipher.ENCRYPT_MODE, publicKey);
				byte[] resultBytes = cipher.doFinal(srcBytes);
				result = new Base64Decoder().encodeToString(resultBytes);
			} catch (NoSuchAlgorithmException e) {
				throw new CipherException("无此加密算法");
			} catch (NoSuchPaddingException e) {
				throw new CipherException("NoSuchPaddingException");
			} catch (InvalidKeyException e) {
				throw new CipherException("加密公钥非法,请检查");
			} catch (IllegalBlockSizeException e) {
				throw new CipherException("明文长度非法");
			} catch (BadPaddingException e) {
				throw new CipherException("明文数据已损坏");
			}
		} else {
			throw new CipherException("加密公钥为空, 请设置");
		}
		return result;
	}

	/**
	 * Decodes the Base64 text into DER bytes and wraps them in an X.509 key spec; the key is
	 * stored in publicKey rather than returned.
	 */
	private static void loadPublicKey(String publicKeyStr)
			throws CipherException {
		try {
			byte[] buffer = Base64Decoder.decodeBase64(publicKeyStr.getBytes());
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
			publicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
		} catch (NoSuchAlgorithmException e) {
			throw new CipherException("无此算法");
		} catch (InvalidKeySpecException e) {
			throw new CipherException("公钥非法");
		} catch (NullPointerException e) {
			throw new CipherException("公钥数据为空");
		}
	}
}
