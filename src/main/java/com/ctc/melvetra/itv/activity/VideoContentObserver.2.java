package com.ctc.melvetra.itv.activity;

import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Handler;

import com.ctc.melvetra.itv.utils.MediaInfoUtils;

/**
 * Reloads the newest video and the video count when MediaStore videos change.
 */
class VideoContentObserver extends ContentObserver {
    final MovieActivity activity;

    public VideoContentObserver(MovieActivity mainActivity, Handler handler) {
        super(handler);
        activity = mainActivity;
    }

    @Override
    public void onChange(boolean selfChange) {
        // The queries run off the UI thread; fillVideoData runs in onPostExecute because it
        // touches views. Each change notification starts its own task.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                if (activity.firstVideo != null) {
                    activity.firstVideo = null;
                }
                activity.firstVideo = MediaInfoUtils.getFirstVideoInfo(activity);
                activity.videoCount = MediaInfoUtils.getVideosCount(activity);
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void result) {
                activity.fillVideoData();
                super.onPostExecute(result);
            }
        }.execute();
        super.onChange(selfChange);
    }
}
