package com.melvetra.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melvetra.utils.SharePrefUtils;
import com.melvetra.view.FloatWindowManager;

/**
 * The floating shortcut while the smart-home screen runs (it starts and stops this service), when
 * its "float_show" setting is on.
 */
public class SmartFloatWindowService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (SharePrefUtils.getBoolean("float_show", false) && FloatWindowManager.dialog == null) {
            FloatWindowManager.createSmallWindow(this);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        FloatWindowManager.removeSmallWindow(this);
        FloatWindowManager.removeClickWindow(this);
        super.onDestroy();
    }
}
