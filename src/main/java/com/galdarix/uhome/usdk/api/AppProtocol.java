/*
 * Defines the two app protocol variants; fromString maps a name to its constant and returns
 * APP_PROT_STD for any unrecognised name.
 */
package com.galdarix.uhome.usdk.api;

/**
 * App协议类型，目前暂时仅提供标准版和六合一版的区别
 */
public enum AppProtocol {
    /**
     * App协议为标准版
     */
    APP_PROT_STD,

    /**
     * App协议为六合一版
     */
    APP_PROT_SIXID;

    public static AppProtocol fromString(String appProtName) {
        try {
            return AppProtocol.valueOf(appProtName);
        } catch (IllegalArgumentException e) {
            return APP_PROT_STD;
        }
    }
}
