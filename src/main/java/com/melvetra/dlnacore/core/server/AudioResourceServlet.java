/*
 * Serves audio files over HTTP by mapping a request path to a MediaStore audio row. The id taken
 * from the path selects the row, its DATA column gives the file path, and an existing file is
 * handed back to Jetty's DefaultServlet as a resource. Any failure along the way yields null.
 */
package com.melvetra.dlnacore.core.server;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.melvetra.root.BaseApplication;
import com.melvetra.utils.WlanUtils;

import java.io.File;

import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.util.resource.FileResource;
import org.eclipse.jetty.util.resource.Resource;

public class AudioResourceServlet extends DefaultServlet {
    @Override
    public Resource getResource(String path) {
        Log.i(AudioResourceServlet.class.getSimpleName(), "Path:" + path);
        try {
            String id = WlanUtils.parseResourceId(path);
            Log.i(AudioResourceServlet.class.getSimpleName(), "Id:" + id);
            // A path whose id is not a number makes parseLong throw, and the catch below turns
            // that into null.
            Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id));
            Cursor cursor = BaseApplication.getIntance().getContentResolver().query(uri, null, null, null, null);
            String dataPath;
            try {
                cursor.moveToFirst();
                dataPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // The cursor is already closed here, so only the path string read from it is used.
            File file = new File(dataPath);
            if (file.exists()) {
                return FileResource.newResource(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
