/*
 * Polls the gateway's upload task list while the service lives and broadcasts the unfinished
 * entries. A background thread started in onStart sends message 200, whose handler runs
 * fetchFileList; UploadTask is given the same handler with code 1, and case 1 turns
 * GatewayUploadFile items into TransferHomeBean objects and broadcasts them as UPLOAD_FILE_LIST.
 * The shared flags destroyed, paused and uploadReady coordinate the thread and the handler.
 */
package com.calvanix.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.cn21.sdk.gateway.netapi.bean.GatewayUploadFile;
import com.cn21.sdk.gateway.netapi.bean.GatewayUploadFileList;
import com.calvanix.items.TransferHomeBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.melvetra.http.ecloud.UploadTask;
import com.melvetra.utils.SharePrefUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class HomeUploadToCloudService extends Service {
    private final String tag = HomeUploadToCloudService.class.getName();
    private UploadTask uploadTask;
    /**
     * Volatile so the poller thread sees the value onDestroy sets and leaves its loop.
     */
    private volatile boolean destroyed = false;
    /**
     * While true the poller keeps sleeping without requesting a fetch.
     */
    private boolean paused = false;
    /**
     * Starts open, so the first poll requests a fetch at once.
     */
    protected boolean uploadReady = true;
    /**
     * Milliseconds between poller checks, so a reopened gate is noticed within about 200 ms.
     */
    private static final long POLL_INTERVAL = 200;
    private Thread poller;

    @Override
    public void onCreate() {
        Log.e(tag, "onCreate()");
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // The first onStart starts one loop that runs until onDestroy sets destroyed; later starts
        // reuse it. uploadReady acts as a gate: the loop closes it and sends message 200, and only
        // message 0 or 1 opens it again. So one list fetch is outstanding at a time.
        if (poller == null) {
            poller = new Thread(new Runnable() {

                @Override
                public void run() {
                    while (!destroyed) {
                        if (!paused && uploadReady) {
                            uploadReady = false;
                            handler.sendEmptyMessage(200);
                        }
                        SystemClock.sleep(POLL_INTERVAL);
                    }
                }
            });
            poller.start();
        }
        super.onStart(intent, startId);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    uploadReady = true;
                }
                break;

                case 1: {
                    Log.e(tag, "handleMessage()==>go");
                    // With a null list the gate stays closed and nothing is broadcast.
                    if (msg.obj != null) {
                        uploadReady = true;
                        GatewayUploadFileList list = (GatewayUploadFileList) msg.obj;
                        List<TransferHomeBean> mIfiles = new ArrayList<TransferHomeBean>();
                        // State 1 entries are left out; states 2, 4 and 7 map to bean states 0, 1
                        // and 2. For example, an item with state 4 becomes a bean with state 1,
                        // while a state 3 item is listed with its state left unset.
                        if (list.currentcount > 0) {

                            for (GatewayUploadFile file : list.items) {
                                Log.e(tag, "file.name:" + file.fileName + ",file.state:" + file.state + ",file.size:" + file.fileLength + ",file.progress:" + file.progress);

                                if (file.state != 1) {
                                    TransferHomeBean temp = new TransferHomeBean();
                                    temp.setPath(file.fileName);
                                    temp.setTaskId(file.id);
                                    temp.setName(file.fileName);
                                    temp.setSize(file.fileLength);
                                    temp.setProgress(file.progress);
                                    if (file.state == 2) {
                                        temp.setState(0);
                                    }
                                    if (file.state == 4) {
                                        temp.setState(1);
                                    }
                                    if (file.state == 7) {
                                        temp.setState(2);
                                    }
                                    mIfiles.add(temp);
                                }
                            }
                        }
                        Intent intent = new Intent();
                        intent.setAction("UPLOAD_FILE_LIST");
                        // The extra holds an ArrayList, which is Serializable; an empty list is
                        // still broadcast when currentcount is 0.
                        intent.putExtra("fileList", (Serializable) mIfiles);
                        sendBroadcast(intent);
                    }
                }
                break;
                case 200: {// 获取上传任务
                    fetchFileList();
                }
                break;

                // Any other what code reopens the gate after one second, but only while
                // IS_SAME_WIFI is true or not yet stored.
                default: {
                    if (SharePrefUtils.getBoolean("IS_SAME_WIFI", true)) {
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                }
                break;
            }

        }
    };

    private void fetchFileList() {
        // UploadTask receives this handler and the code 1, matching the case that reads a
        // GatewayUploadFileList.
        uploadTask = UploadTask.getInstance(handler, 1);
        uploadTask.execute(UploadTask.ActionType.GETGATEWAYFILELIST);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(tag, "onStartCommand()");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.e("MYService", "onDestroy()");
        // The poller leaves its loop at its next check; messages already queued on the handler are
        // not removed.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
