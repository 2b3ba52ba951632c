package com.ctc.itv.yueme.manager;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** The app's files: device avatars, camera shots, and the logs packed for upload. */
public class ImageFileManager {
    private static ImageFileManager instance;
    private final Context context;
    private final File dir;

    private ImageFileManager(Context context) {
        this.context = context.getApplicationContext();
        dir = this.context.getFilesDir();
    }

    public static synchronized ImageFileManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageFileManager(context);
        }
        return instance;
    }

    private File sub(String name) {
        File sub = new File(dir, name);
        sub.mkdirs();
        return sub;
    }

    public File getAvatarFile(String mac) {
        return new File(sub("avatar"), String.valueOf(mac).replace(":", "") + ".jpg");
    }

    /** An address in the app's file provider, which the camera app may write the photo to. */
    public Uri createCameraImageUri() {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(sub("camera"), System.currentTimeMillis() + ".jpg"));
    }

    /** Writes the log text to a new file. */
    public File createLogFile(String content) {
        File file = new File(sub("log"), "log_" + System.currentTimeMillis() + ".txt");
        try {
            FileWriter writer = new FileWriter(file);
            writer.write(content);
            writer.close();
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public File createZipFile(String name) {
        return new File(sub("log"), name);
    }
}
