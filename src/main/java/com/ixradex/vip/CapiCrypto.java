/*
 * Encrypts outgoing JSON with an RSA public key read from a classpath resource and decrypts
 * replies with AES, whose key comes from the timestamp stamped on the last encoded request.
 * encodeData records that timestamp in shared static state and also puts it into the JSON as ts
 * before encrypting. decodeData derives its key from the same value, so a reply must be decoded
 * before the next encodeData call. setKeystorePath must run before the first getInstance, since
 * the lazily built singleton reads the key only once.
 */
package com.ixradex.vip;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public final class CapiCrypto {
	/**
	 * Shared between encodeData and decodeData; being static, only one pending request and reply
	 * pair exists per process.
	 */
	private static long lastTimestamp;
	private static CapiCrypto instance;
	private static String transformation = "RSA/ECB/PKCS1Padding";
	private int keySizeBytes;
	private PublicKey publicKey;
	private static String keystorePath;
	
	public static void setKeystorePath(String path){
		keystorePath = path;
	}

	public synchronized static CapiCrypto getInstance() {
		if (null == instance) {
			instance = new CapiCrypto();
		}
		return instance;
	}

	private CapiCrypto() {
		// The path is resolved by Class.getResourceAsStream, so a path without a leading slash is
		// looked up relative to this class's package.
		InputStream inputStream = getClass().getResourceAsStream(keystorePath);
		if (null == inputStream) {
			throw new RuntimeException(String.format("Keystore file : %s not found.", keystorePath));
		}
		try {
			DataInputStream in = new DataInputStream(inputStream);
			byte[] keyBytes = new byte[in.available()];
			in.readFully(keyBytes);

			X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			publicKey = keyFactory.generatePublic(x509KeySpec);
			// Key size in bytes: a 2048-bit modulus gives 2048 >> 3 = 256.
			keySizeBytes = ((RSAPublicKey) publicKey).getModulus().bitLength() >> 3;
	    }
		catch(Exception exception){
			throw new RuntimeException(String.format("Failed load private key from file:%s", keystorePath), exception);
		}
		finally {
			try {
				inputStream.close();
			} catch (Exception ignored) {
			}
		}
	}

	private byte[] encrypt(byte[] plain) {
		try {
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			ByteArrayOutputStream cipherText = new ByteArrayOutputStream();

			int off = 0;
			keySizeBytes = ((RSAPublicKey) publicKey).getModulus().bitLength() >> 3;
			// PKCS#1 v1.5 padding takes 11 bytes per block, so a 256-byte key encrypts at most 245
			// plaintext bytes per doFinal call.
			int blockLen = keySizeBytes - 11;
			// Example: 500 plaintext bytes with 245-byte blocks give chunks of 245, 245 and 10,
			// each producing a full 256-byte ciphertext block, 768 bytes in all.
			while (off < plain.length) {
				cipherText.write(cipher.doFinal(plain, off, Math.min(plain.length - off, blockLen)));
				off += blockLen;
			}
			return cipherText.toByteArray();
		}
		catch (Exception ex) {
			throw new RuntimeException("Failed encrypt data with pulic key.", ex);
		}
	}
	
	public static  byte[] encodeData(JSONObject data){
		byte[] result = null;
		try{
			//add timestamp
			lastTimestamp = System.currentTimeMillis();			
			data.put("ts", lastTimestamp);
			
			// getBytes() uses the platform default charset; any failure is logged and leaves the
			// result null.
			result = CapiCrypto.getInstance().encrypt(data.toString().getBytes());
		}catch(Exception ex){
			Logger.error("Capi", "encodeData", ex);
		}
		return result;
	}
	
	public static  byte[] decodeData(byte[] cipherBuffer){
		byte[] plainBuffer = null;
		try{
			String keyHint = Long.toString(lastTimestamp);
			final byte[] bytes = keyHint.getBytes("UTF-8");
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// MD5 yields 16 bytes, so the AES key is 128 bits.
			byte[] key = digest.digest(bytes);
			
			int length = cipherBuffer.length;
			// Input shorter than the 16-byte IV cannot hold any ciphertext and yields null.
			if (length < 16)
			{
				return null;
			}

			//use first 16 bytes as iv
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            String transformation = "AES/CBC/PKCS5Padding";
            Cipher cipher = Cipher.getInstance(transformation);
            AlgorithmParameterSpec ivSpec = new IvParameterSpec(cipherBuffer, 0, 16);
            
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);
            int cipherTextOffset = 16;
            // Decrypts everything after the IV; a key or padding mismatch throws, is logged, and
            // null is returned.
            plainBuffer = cipher.doFinal(cipherBuffer, cipherTextOffset, length - cipherTextOffset);
		}catch(Exception ex){
			Logger.error("Capi", "decodeData", ex);
		}
		return plainBuffer;
	}
}
