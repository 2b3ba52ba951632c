package com.smart.router.utils;

/**
 * Text checks of the smart-home screens. Written by the cameras part for EntityDevice (the only
 * caller in the tree).
 */
public final class TextUtil {

    private TextUtil() {
    }

    /** True for null, an empty or blank string, and the text "null" a JSON reply may carry. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0 || "null".equalsIgnoreCase(text.trim());
    }
}
