package com.ctc.melvetra.itv.activity;

import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Handler;

import com.ctc.melvetra.itv.utils.MediaInfoUtils;

/**
 * Reloads the newest image and the image count when MediaStore images change.
 */
class ImageContentObserver extends ContentObserver {
    final MovieActivity activity;

    public ImageContentObserver(MovieActivity mainActivity, Handler handler) {
        super(handler);
        activity = mainActivity;
    }

    @Override
    public void onChange(boolean selfChange) {
        // The queries run off the UI thread; fillImageData runs in onPostExecute because it
        // touches views. Each change notification starts its own task.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                if (activity.firstImage != null) {
                    activity.firstImage = null;
                }
                activity.firstImage = MediaInfoUtils.getFirstImage(activity);
                activity.imageCount = MediaInfoUtils.getImagesCount(activity);
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void result) {
                activity.fillImageData();
                super.onPostExecute(result);
            }
        }.execute();
        super.onChange(selfChange);
    }
}
