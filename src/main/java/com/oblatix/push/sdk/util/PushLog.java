/*
 * Wraps android.util.Log so that debug, info and error messages are written only while the static
 * enabled flag is set; when it is off, each call writes nothing and returns 0.
 */
package com.oblatix.push.sdk.util;

import android.util.Log;

public class PushLog {

    public static boolean enabled;

    public static int debug(String tag, String msg) {
        if (enabled) {
            return Log.d(tag, msg);
        }
        return 0;
    }

    public static String getTag(Class<?> c) {
        return "oblatix_"+c.getSimpleName();
    }

    public static int info(String tag, String msg) {
        if (enabled) {
            return Log.i(tag, msg);
        }
        return 0;
    }

    public static int error(String tag, String msg) {
        if (enabled) {
            return Log.e(tag, msg);
        }
        return 0;
    }
}
