/*
 * Builds two plugin class loaders from jars under the app files directory, at Constant.jar_path
 * plus a per-vendor folder, and stores them in static Constant fields. Each call replaces the
 * loader stored earlier. The "lecheng" loader is given a fixed .so path, so every native library
 * its classes request resolves to that one file. The "yingshi" loader is given none.
 */
package com.melvetra.utils;

import android.content.Context;

import com.melvetra.content.Constant;

import java.io.File;

public class SmartDexLoaderUtil {
    public SmartDexLoaderUtil() {
    }

    /**
     * 乐橙的dexclassloader，用于加载dex及对应的so
     */
    public static void lcDexClassLoader(Context context) {
        String path = context.getFilesDir().getAbsolutePath() + Constant.jar_path + "lecheng" + "/";
        File jarFile = new File(path+"ismartandroidlibDex.jar");

        String absolutePath = path+ "libiSmartAndroid2.so";

        Constant.LeCheng_dexClassLoader = new BaseDexClassLoader(new SmartDexLoaderUtil(), jarFile.getAbsolutePath(), context.getFilesDir().getAbsolutePath(), null, context.getClassLoader(), absolutePath);
    }
    //萤石的dexclassloader
    public static void ysDexClassLoader(Context context) {
        String absolutePath = context.getFilesDir().getAbsolutePath();
        String path = absolutePath + Constant.jar_path + "yingshi" + "/";
        File jarFile = new File(path+"oblatix-openapi-android-sdk.jar");

        // With a null soPath, findLibrary returns null for every library name requested through
        // this loader.
        Constant.YingShi_dexClassLoader = new BaseDexClassLoader(new SmartDexLoaderUtil(), jarFile.getAbsolutePath(), context.getFilesDir().getAbsolutePath(), null, context.getClassLoader(), null);
    }


}
