/*
 * Formats a double with exactly two decimals through a shared DecimalFormat, for example 3.456
 * becomes 3.46.
 */
package com.meldelin.app.lib.common.util;

import java.text.DecimalFormat;

public final class StringUtil {
    
    private StringUtil() {}
    
    private static final DecimalFormat NUMBER_FORMATE_2FLOAT = new DecimalFormat("0.00");
    
    public static String formateNumber2point(double value) {
        return NUMBER_FORMATE_2FLOAT.format(value);
    }
}
