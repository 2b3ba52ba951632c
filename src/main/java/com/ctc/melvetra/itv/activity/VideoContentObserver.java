/*
 * Reacts to changes in the external video collection of the media store. It reloads the owning
 * activity's first video and video count on a background thread, then redraws the video panel on
 * the UI thread through fillVideoData. It writes the activity's fields directly, so they are
 * shared with the activity's own first load.
 */
package com.ctc.melvetra.itv.activity;

import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Handler;

import com.ctc.melvetra.itv.utils.MediaInfoUtils;

class VideoContentObserver extends ContentObserver{

    final LocalMediaActivity activity;
    
    public VideoContentObserver(LocalMediaActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }


    @Override
    public void onChange(boolean selfChange) {
        
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // The two queries run one after the other, so the first video and the count come
                // from two separate reads of the media store.
                activity.firstVideo=MediaInfoUtils.getFirstVideoInfo(activity);
                activity.videoCount=MediaInfoUtils.getVideosCount(activity);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // This runs on the UI thread after both fields are set, because fillVideoData
                // needs both and updates views.
                activity.fillVideoData();
                super.onPostExecute(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            
        }.execute();
        
        super.onChange(selfChange);
    }


}
