/*
 * Started service that, once per creation, asks MyRequestUtil to perform plugin action "0" for a
 * fixed plugin package name; GetWifiInfoService starts it when that plugin is missing from the
 * cloud plugin list. The created flag links onCreate to onStartCommand, so repeated starts of a
 * running service send no further request.
 */
package com.calvanix.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.melvetra.http.MyRequestUtil;
import com.melvetra.interfac.PlugAtionListener;

@SuppressLint("HandlerLeak")
public class CalvaNixDownLoadService extends Service {

    private static final String tag = CalvaNixDownLoadService.class.getName();
    /**
     * A start command that arrives while the service is still alive finds this false and sends
     * nothing.
     */
    private boolean created = false;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        created = true;
        super.onCreate();
    }


    @Override
    public void onStart(Intent intent, int startId) {

        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (created) {
            created = false;
            requestPluginAction("0");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 插件操作请求
     *
     * @param action
     */
    private void requestPluginAction(String action) {
        MyRequestUtil requestUtil = new MyRequestUtil();
        requestUtil.pluginAction(this, action, "com.chinatelecom.all.smartgateway.calvanix", false, new PlugAtionListener() {
            @Override
            public void error(int statusId, String errorMsg) {
                // Only status -2 is passed on to the handler, as the message's what code; other
                // errors are dropped.
                if (statusId == -2) {
                    handler.sendEmptyMessage(statusId);

                }
            }

            @Override
            public void backResult(int result) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
