package com.melvetra.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;

/** The home storage's media server hands out the phone's audio file by its MediaStore id. */
@RunWith(RobolectricTestRunner.class)
public class BeyondUpnpServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    static String songPath;

    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Audio.Media.DATA });
            if (uri.getLastPathSegment().equals("7")) {
                cursor.addRow(new Object[] { songPath });
            }
            return cursor;
        }

        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void anAudioFileIsServedByItsId() throws Exception {
        File song = folder.newFile("song.mp3");
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write("la la la".getBytes("UTF-8"));
        }
        songPath = song.getPath();
        Robolectric.buildContentProvider(Media.class).create("media");
        ServiceController<BeyondUpnpService> service = Robolectric.buildService(BeyondUpnpService.class).create();
        try {
            HttpURLConnection found = (HttpURLConnection) new URL("http://127.0.0.1:9090/audio/7").openConnection();
            try (InputStream in = found.getInputStream()) {
                assertEquals("la la la", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            }
            HttpURLConnection missing = (HttpURLConnection) new URL("http://127.0.0.1:9090/audio/8").openConnection();
            assertEquals(404, missing.getResponseCode());
        } finally {
            service.destroy();
        }
    }
}
