/*
 * Keeps the program reminder checks running: on start it registers a
 * RemindServiceBroadcastReceiver for the system minute tick, and on destroy it unregisters it. The
 * receiver does the reminder work on each tick and stops this service when no reminders remain.
 * The service cannot be bound.
 */
package com.ctc.melvetra.itv.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.ctc.melvetra.itv.widget.AppLog;

public class LiveProgramRemindService  extends Service {

    private RemindServiceBroadcastReceiver receiver;
    
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is only started.
        return null;
    }
    
    //销毁的时候
    @Override
    public void onDestroy() {
        AppLog.error(LiveProgramRemindService.class.getName(), "proggramRemind service stop");
        // Unregisters the receiver registered in onStartCommand. The receiver stops this service
        // when the reminder table is empty.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    //启动的时候
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.error(LiveProgramRemindService.class.getName(), "proggramRemind service start");
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        // Repeated starts reuse the existing receiver, so it is registered only once and a single
        // unregister in onDestroy matches it.
        if (receiver == null) {
            receiver = new RemindServiceBroadcastReceiver();
            registerReceiver(receiver, filter);
        }
        // Uses the default start mode from Service.
        return super.onStartCommand(intent, flags, startId);
    }

}
