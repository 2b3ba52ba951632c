/*
 * Wraps Android Log calls, prefixing the module name and a space, replacing null text with a fixed
 * placeholder, and muting everything when the static flag is off.
 */
package com.smart.db;

import android.util.Log;

public class Logger {

    /**
     * Public and mutable; setting it false silences all four methods at once.
     */
    public static boolean enabled = true;

    public static void logInfo(String group, String moduleName, String text) {
        if (!enabled)
            return;
        String prefix = moduleName + " ";
        // Example: module "Net" and text "ok" log as "Net ok".
        String value = prefix + (text == null ? "打印信息内容异常" : text);
        Log.i(group, value);
    }

    public static void logInfo(String moduleName, String text) {
        if (!enabled)
            return;
        // The two-argument form delegates with a fixed default group tag.
        logInfo("dawn", moduleName, text);
    }

    public static void logError(String group, String moduleName, String text) {
        if (!enabled)
            return;
        String prefix = moduleName + " ";
        String value = prefix + (text == null ? "打印信息内容异常" : text);
        Log.e(group, value);
    }

    public static void logError(String moduleName, String text) {
        if (!enabled)
            return;
        logError("dawn", moduleName, text);
    }
}
