/*
 * Treats null, whitespace-only text and the literal text "null" as blank.
 */
package com.melvetra.utils;

public class BlankCheckUtils {

    public static boolean isBlankOrNull(String str) {
        if (str == null || str.trim().length() == 0 || str.equals("null")) {
            return true;
        }

        return false;
    }
}
