/*
 * Static helpers that AES-encrypt text into uppercase hex strings and decrypt it back. encrypt and
 * decrypt hash the password with getMD5, uppercase the 32 hex characters and use their bytes as
 * the key, in ECB mode with PKCS5 padding. nodeEncrypt uses the raw 16-byte MD5 digest as the key
 * instead. Ciphertext goes through byte2hex on the way out and hex2byte on the way in. The cipher
 * methods catch every exception, print the stack trace and return null. The one-argument overloads
 * use the built-in PASSWORD.
 */
package com.melvetra.http.request;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESCoder {
    private static final String PASSWORD = "YOUR_AES_PASSWORD";
    public static final String DEFAULT_CODING = "utf-8";

    public static String encrypt(String content) {
        return encrypt(content, PASSWORD);
    }

    public static String encrypt(String content, String password) {
        try {
            // The MD5 hex string is 32 characters, so its UTF-8 bytes form a 32-byte (AES-256)
            // key; decrypt derives the same key the same way.
            String md5loid = getMD5(password.getBytes(DEFAULT_CODING)).toUpperCase();
            SecretKeySpec keySpec = new SecretKeySpec(md5loid.getBytes(DEFAULT_CODING),
                    "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, keySpec);
            return byte2hex(cipher.doFinal(content.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decrypt(String content) {
        return decrypt(content, PASSWORD);
    }

    public static String decrypt(String content, String password) {
        try {
            String md5loid = getMD5(password.getBytes(DEFAULT_CODING)).toUpperCase();
            SecretKeySpec keySpec = new SecretKeySpec(md5loid.getBytes(DEFAULT_CODING),
                    "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // Mode 2 is Cipher.DECRYPT_MODE; malformed hex or a different password makes doFinal
            // throw, and the method then returns null.
            cipher.init(2, keySpec);
            byte[] decryptByte = cipher.doFinal(hex2byte(content));
            return new String(decryptByte, DEFAULT_CODING);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String byte2hex(byte[] b) {
        String hs = "";
        String stmp = "";
        int i = 0;
        while (i < b.length) {
            // Masking with 0xff stops sign extension, so byte -1 gives "ff" rather than
            // "ffffffff"; single digits get a leading zero, e.g. 0x0A becomes "0A".
            stmp = Integer.toHexString(b[i] & 0xff);
            if (stmp.length() == 1) {
                hs = hs + "0" + stmp;
            } else {
                hs = hs + stmp;
            }
            i++;
        }

        return hs.toUpperCase();
    }

    public static byte[] hex2byte(String hex) {
        String digital = "0123456789ABCDEF";
        char[] hex2char = hex.toCharArray();
        // Two hex characters make one byte and an odd trailing character is ignored; the lookup
        // table holds only uppercase digits, which matches byte2hex output. Example: "A5" gives
        // 10<<4 | 5 = 0xA5.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            byte temp = (byte) (digital.indexOf(hex2char[2 * i]) << 4);
            bytes[i] = (byte) (temp | (byte) digital.indexOf(hex2char[2 * i + 1]));
        }
        return bytes;
    }

   public static String getMD5(byte[] str) {
       char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
               '9', 'a', 'b', 'c', 'd', 'e', 'f'};

       String out = "";
       try {
           MessageDigest md5 = MessageDigest.getInstance("MD5");
           md5.update(str);
           byte[] tmp = md5.digest();

           char[] chars = new char[32];
           int k = 0;
           for (int i = 0; i < 16; i++) {
               byte byte0 = tmp[i];
               // A byte shifted with >>> is first widened to int with sign extension, so & 0xf
               // keeps only the high nibble; e.g. 0xAB yields 'a' then 'b'.
               chars[k++] = hexDigits[byte0 >>> 4 & 0xf];
               chars[k++] = hexDigits[byte0 & 0xf];
           }
           out = new String(chars);
       } catch (NoSuchAlgorithmException e) {
           e.printStackTrace();

           return null;
       }

       return out;
   }

    private static String nodeDecrypt(String sSrc, String sKey) {
        try {
            byte[] raw = sKey.getBytes("utf-8");
            byte[] md5Raw = MessageDigest.getInstance("MD5").digest(raw);

            SecretKeySpec skeySpec = new SecretKeySpec(md5Raw, "AES");

            Cipher cipher = Cipher.getInstance("AES");//"算法/模式/补码方式"
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] original = cipher.doFinal(hex2byte(sSrc));
            return new String(original);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String nodeEncrypt(String content, String password) {
        try {
            byte[] raw = content.getBytes("utf-8");
            // Unlike encrypt, the 16-byte digest itself is the key (AES-128), so the same password
            // produces different ciphertext than encrypt.
            byte[] md5Raw = MessageDigest.getInstance("MD5").digest(password.getBytes("utf-8"));

            SecretKeySpec skeySpec = new SecretKeySpec(md5Raw, "AES");

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");//"算法/模式/补码方式"
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            // The buffer is sized for the padded output, e.g. 5 bytes of content gives 16 bytes
            // and then 32 hex characters; update and doFinal together fill it.
            byte[] encrypted = new byte[cipher.getOutputSize(raw.length)];
            int enc_len = cipher.update(raw, 0, raw.length, encrypted, 0);
            enc_len += cipher.doFinal(encrypted, enc_len);
            return byte2hex(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
