/*
 * Serves video files over HTTP the same way, but against MediaStore's video table. The id parsed
 * from the request path selects a row, and its DATA column names the file. An existing file is
 * returned to DefaultServlet as a resource; anything else returns null.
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

public class VideoResourceServlet extends DefaultServlet {
    @Override
    public Resource getResource(String path) {
        Log.i(VideoResourceServlet.class.getSimpleName(), "Path:" + path);
        try {
            String id = WlanUtils.parseResourceId(path);
            Log.i(VideoResourceServlet.class.getSimpleName(), "Id:" + id);
            Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id));
            Cursor cursor = BaseApplication.getIntance().getContentResolver().query(uri, null, null, null, null);
            try {
                // If the query matched no row, moveToFirst returns false and reading the column
                // throws, which the outer catch turns into null.
                cursor.moveToFirst();
                String dataPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                File file = new File(dataPath);
                if (file.exists()) {
                    return FileResource.newResource(file);
                }
            } finally {
                // The cursor is closed even when the resource is returned from inside the try
                // block.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
