// Stand-in for the uSDK's native integrity check (JNI library not available): it cannot verify a
// server binary, so it accepts none.
package com.galdarix.uhome.usdk.util;

public class NativeUtil {

    public static boolean checkServerMd5(String md5, int sdkInt) {
        return false;
    }
}
