// Stand-in for the LeCheng (Guogu iSmart) SDK: its version number.
package com.guogu.ismartandroid2.utils;

public class PublishHelper {
    public static int VERSION = 1;
}
