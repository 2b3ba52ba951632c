/*
 * RSA-encrypts data of any length with a Base64, X.509-encoded public key and PKCS#1 padding. The
 * input is split into blocks, each block is encrypted separately, and the ciphertext blocks are
 * concatenated in order.
 */
package com.garrevan.lib.util;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {
    
    public static byte[] encrypt(byte[] b, String publicKey) throws Exception {
        byte[] decoded = TextCodec.toBytes(publicKey);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decoded);  
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey pubKey = keyFactory.generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        
        int inputLen = b.length;
        // 117 bytes is the PKCS#1 v1.5 plaintext limit for a 1024-bit key (128 bytes minus 11). A
        // 300-byte input is encrypted as blocks of 117, 117 and 66 bytes.
        int maxEncryptBlock = 117;
        int offSet = 0;  
        byte[] cache;  
        int i=0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        
        // encrypt the input in blocks of at most maxEncryptBlock bytes
        while(inputLen - offSet > 0) {
        	 if (inputLen - offSet > maxEncryptBlock) {  
        		 cache = cipher.doFinal(b, offSet, maxEncryptBlock);  
             } else {  
                 cache = cipher.doFinal(b, offSet, inputLen - offSet);  
             }
        	 out.write(cache, 0, cache.length);  
             i++;  
             offSet = i * maxEncryptBlock; 
        }
        byte[] output = out.toByteArray();
        out.close();
        return output;
    }

}
