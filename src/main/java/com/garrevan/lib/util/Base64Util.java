/*
 * Wraps Android Base64 with DEFAULT flags, so encoded text carries line breaks and decoding
 * tolerates them.
 */
package com.garrevan.lib.util;

import android.util.Base64;

public class Base64Util {
   
    public static byte[] decode(String base64String) throws Exception {     
        return Base64.decode(base64String, Base64.DEFAULT);
    }

    
    public static String encode(byte[] rawBytes) throws Exception{  
        return Base64.encodeToString(rawBytes, Base64.DEFAULT); 
    }
    
}
