/*
 * Builds the SDK's user agent string from a fixed version name and a prefix chosen by Android API
 * level.
 */
package com.galdarix.uhome.usdk.version;

import android.os.Build;

/**
 * Version Info utils
 */
public final class VersionUtils {

    public static String userAgent() {

        String version = VersionInfo.getVersionName();
        // API levels below 21 get uSDKServer_ and later ones uSDKServerL_; e.g. on API 23 the
        // result is uSDKServerL_3.3.01.
        String platform = Build.VERSION.SDK_INT < 21 ? "uSDKServer_" : "uSDKServerL_";

        return String.format("%s%s", platform, version);
    }

    public final static class VersionInfo {

        public static String getSdkVersion() {
            return getVersionName();
        }

        public static String getVersionName() {
            return "3.3.01";
        }

        public static String getBuildNumber() {
            return "2016100816";
        }

    }
}
