/*
 * Android service that runs the download jobs owned by a subclass-supplied DownloadBaseManager.
 * ACTION_ADD_TO_DOWNLOAD starts the job named by EXTRA_DOWNLOADJOB_ID. ACTION_HANDLE_EXCEPTION
 * restarts the manager's active jobs or, when there are none, promotes one waiting job. The
 * manager stops the service when no job is active.
 */
package com.torsazo.itv.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

public abstract class DownloadBaseService<T>  extends Service {
    public static final String TAG = DownloadBaseService.class.getSimpleName();
    
    public static final String ACTION_ADD_TO_DOWNLOAD = "action_add_to_download" ;

    public static final String EXTRA_DOWNLOADJOB_ID = "extra_downloadjob_id";
    
    public static final String ACTION_HANDLE_EXCEPTION = "action_handle_exception" ;


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only use the service through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "DownloadService.onCreate");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // A null intent carries no action and is ignored.
        if (intent != null) {
            String action = intent.getAction();
            Log.i(TAG, "DownloadService.onStart - " + action);
            if (ACTION_ADD_TO_DOWNLOAD.equals(action)) {
                String id = intent.getStringExtra(EXTRA_DOWNLOADJOB_ID);
                if(id == null || TextUtils.isEmpty(id)) {
                    Log.e(TAG, "can not capture the job id");
                } else {
                    // The id is looked up in mAllJobs, so a job removed after the intent was sent
                    // is only logged.
                    DownloadBaseJob<T> job = getDownloadManager(this).getDownloadJob(id);
                    if (job == null) {
                        Log.e(TAG,"no download job attach to id " + id);
                    } else {
                        job.onStart();
                    }
                }
            } else if (ACTION_HANDLE_EXCEPTION.equals(action)){
                ArrayList<DownloadBaseJob<T>> jobList = getDownloadManager(this).getActiveJobs() ;
                if (!jobList.isEmpty()){
                    for (DownloadBaseJob<T> v :jobList) {
                        Log.v(TAG,"reStart cached active job, id: "+ v.getId() );
                        // shouldRun is set to true before onStart so that each cached active job
                        // runs again.
                        v.shouldRun = true;
                        v.onStart();
                    }
                } else {
                    Log.v(TAG,"push a waiting job into active queue" );
                    getDownloadManager(this).addDownloadJob(getDownloadManager(this).getWaitingJobs().poll()) ;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    
    protected abstract DownloadBaseManager<T> getDownloadManager(Context ctx) ;

}
