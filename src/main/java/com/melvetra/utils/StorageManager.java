package com.melvetra.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Where the app keeps the photos it takes and crops: its own pictures folder. Remembers the last
 * image file it handed out, which the crop writes.
 */
public class StorageManager {
    private static StorageManager instance;
    private final File imageDir;
    private String lastImagePath = "";

    private StorageManager(Context context) {
        File dir = context.getExternalFilesDir("images");
        imageDir = dir != null ? dir : new File(context.getFilesDir(), "images");
        imageDir.mkdirs();
    }

    public static synchronized StorageManager getInstance(Context context) {
        if (instance == null) {
            instance = new StorageManager(context.getApplicationContext());
        }
        return instance;
    }

    public Uri createTakePhotoUri() {
        return Uri.fromFile(new File(imageDir, "photo_" + System.currentTimeMillis() + ".jpg"));
    }

    /** The file a device's photo is cropped into, named after the device. */
    public File createImageFile(String name) {
        File file = new File(imageDir, name.replace(':', '_') + "_" + System.currentTimeMillis() + ".jpg");
        lastImagePath = file.getAbsolutePath();
        return file;
    }

    public String getLastImagePath() {
        return lastImagePath;
    }
}
