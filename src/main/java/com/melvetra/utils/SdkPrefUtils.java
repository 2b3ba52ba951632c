/*
 * Reads and writes strings in the "sdk" preferences file, with both methods synchronized on the
 * class.
 */
package com.melvetra.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Simplified SharedPreferences operation */
public class SdkPrefUtils {
    
    public synchronized static String getSdkValue(Context context, String key) {
        if (StringUtils.isBlank(key)) {
            // A blank key returns "", and a key never stored returns "1".
            return "";
        }
        
        SharedPreferences sPreferences = context.getSharedPreferences("sdk",
                Context.MODE_PRIVATE);
        return sPreferences.getString(key, "1");
    }

    public synchronized static boolean putSdkValue(Context context, String key, String value) {
        // Blank keys or values are rejected with false; otherwise the result is commit's success
        // flag.
        if (StringUtils.isBlank(key) || StringUtils.isBlank(value)) {
            return false;
        }

        SharedPreferences sPreferences = context.getSharedPreferences("sdk",
                Context.MODE_PRIVATE);
        return sPreferences.edit().putString(key, value).commit();
    }

}
