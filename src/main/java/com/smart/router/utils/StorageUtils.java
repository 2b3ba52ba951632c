package com.smart.router.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Where the update download keeps its file. */
public class StorageUtils {

    /** The app's cache folder on external storage when it is mounted, else the internal one. */
    public static File getCacheDirectory(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        return dir != null ? dir : context.getCacheDir();
    }
}
