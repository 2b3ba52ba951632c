/*
 * Reacts to changes in the external image collection of the media store by reloading the owning
 * activity's image list on a background thread. It then redraws the image panel on the UI thread
 * through fillImageData. It writes the activity's localImages field directly, so that state is
 * shared with the activity's own first load.
 */
package com.ctc.melvetra.itv.activity;

import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Handler;

import com.ctc.melvetra.itv.utils.MediaInfoUtils;

class ImageContentObserver extends ContentObserver{

    final LocalMediaActivity activity;
    
    public ImageContentObserver(LocalMediaActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }


    @Override
    public void onChange(boolean selfChange) {
        
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // This assignment replaces the whole list reference, so fillImageData in
                // onPostExecute sees the new list and its size together.
                activity.localImages =  MediaInfoUtils.getLocalImages(activity);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                activity.fillImageData();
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
