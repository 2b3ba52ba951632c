// Stand-in for the LeCheng (Guogu iSmart) SDK: its log switch.
package com.guogu.ismartandroid2.utils;

public class GLog {
    private static boolean debug;

    public static void setDebug(boolean on) {
        debug = on;
    }
}
