package com.melvetra.db.dlna;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.melvetra.root.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.support.model.DIDLObject;
import org.fourthline.cling.support.model.item.Item;

/**
 * The phone's audio and video files (MediaStore) as content-directory items, each served by the
 * media server at baseUrl/audio/<id> or baseUrl/video/<id>.
 */
public class DlnaItemQuery {
    private static final DIDLObject.Class AUDIO_ITEM = new DIDLObject.Class("object.item.audioItem");
    private static final DIDLObject.Class VIDEO_ITEM = new DIDLObject.Class("object.item.videoItem");

    public static List<Item> getAudioItems(String baseUrl, String parentId) {
        return query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, baseUrl + "/audio/", parentId, AUDIO_ITEM);
    }

    public static List<Item> getVideoItems(String baseUrl, String parentId) {
        return query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, baseUrl + "/video/", parentId, VIDEO_ITEM);
    }

    private static List<Item> query(Uri uri, String urlPrefix, String parentId, DIDLObject.Class clazz) {
        List<Item> items = new ArrayList<Item>();
        Cursor cursor = BaseApplication.getIntance().getContentResolver().query(uri,
                new String[] { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.MIME_TYPE },
                null, null, null);
        if (cursor == null) {
            return items;
        }
        try {
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                items.add(new Item(parentId + "/" + id, parentId, cursor.getString(1), urlPrefix + id,
                        "http-get:*:" + cursor.getString(2) + ":*", clazz));
            }
        } finally {
            cursor.close();
        }
        return items;
    }
}
