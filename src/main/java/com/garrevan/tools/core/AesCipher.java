package com.garrevan.tools.core;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密操作类。
 */
public class AesCipher {
	/**
	 * 加密
	 * 
	 * @param content
	 *            需要加密的内容
	 * @param aesKey
	 *            加密密钥
	 * @param aesIv
	 *            初始向量
	 * @return 密文
	 * @throws Exception
	 */
    public static byte[] encrypt(byte[] content, byte[] aesKey, byte[] aesIv) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec k = new SecretKeySpec(aesKey, "AES");
        IvParameterSpec iv = new IvParameterSpec(aesIv);
        c.init(Cipher.ENCRYPT_MODE, k, iv);
        byte[] p = c.doFinal(content);
        return p;
    }


	/**
	 * 解密
	 * 
	 * @param p
	 *            待解密内容
	 * @param aesKey
	 *            解密密钥
	 * @param aesIv
	 *            初始向量
	 * @return 原文
	 * @throws Exception
	 */	
    public static byte[] decrypt(byte[] p, byte[] aesKey, byte[] aesIv) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec k = new SecretKeySpec(aesKey, "AES");
        IvParameterSpec iv = new IvParameterSpec(aesIv);
        c.init(Cipher.DECRYPT_MODE, k, iv);
        byte[] b = c.doFinal(p);
        return b;
    }
}
