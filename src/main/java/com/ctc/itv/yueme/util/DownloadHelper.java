package com.ctc.itv.yueme.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/** Downloads the app's new version through the system download manager. */
public class DownloadHelper {
    private final DownloadManager manager;

    public DownloadHelper(Context context) {
        manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static DownloadHelper getInstance(Context context) {
        return new DownloadHelper(context);
    }

    /** Starts the download and returns its id; an empty title shows the file name. */
    public long download(String url, String title, String description) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(StringUtil.isEmpty(title) ? Uri.parse(url).getLastPathSegment() : title);
        request.setDescription(description);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "tywg.apk");
        return manager.enqueue(request);
    }

    public void cancel(long id) {
        manager.remove(id);
    }
}
