package com.melvetra.utils;

import android.os.Environment;

import java.io.FileWriter;
import java.io.IOException;

/** Files on the phone's storage that the smart-home add screens write. */
public class FileUtils {

    /** The external storage's root, or the system folder when none is mounted. */
    public static String getStorageRoot() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory().getAbsolutePath()
                : Environment.getRootDirectory().getAbsolutePath();
    }

    /** Writes the text and a line break to the file, after what it holds when append is set. */
    public static void appendLine(String path, String text, boolean append) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(path, append);
            writer.write(text + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
