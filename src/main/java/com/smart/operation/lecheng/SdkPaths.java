package com.smart.operation.lecheng;

import android.content.Context;

import dalvik.system.DexClassLoader;

// Locations of the Lecheng SDK jar and its native library in the app's files directory.
public class SdkPaths {
    /**
     * Set once by SdkBase.loadSdk and shared by every operation. It stays null until then, or if
     * creating the loader throws.
     */
    public static DexClassLoader loader;

    public static final String jarPath(Context c) {
        return libDir(c) + "ismartandroidlibDex.jar";
    }

    public static final String soPath(Context c) {
        return libDir(c) + "libiSmartAndroid2.so";
    }

    /**
     * The trailing slash lets jarPath and soPath append bare file names.
     */
    public static final String libDir(Context c) {
        return c.getFilesDir().getAbsolutePath() + "/jar/lecheng/";
    }
}
