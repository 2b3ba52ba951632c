package com.ctc.itv.melvetra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

/**
 * Forwards only "a1Refresh" broadcasts. Their "data" extra is passed on as is, even when null.
 */
public class SmartBLEnvironmentActivity$EnvironmentReceiver extends BroadcastReceiver
{
    final SmartBLEnvironmentActivity activity;

    public SmartBLEnvironmentActivity$EnvironmentReceiver(
    		SmartBLEnvironmentActivity smartblenvironmentactivity)
    {
        super();
        activity = smartblenvironmentactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if ("a1Refresh".equals(intent.getStringExtra("command")))
        {
            String s = intent.getStringExtra("data");
            Log.i("envlog", "add device result broad");
            Message message = new Message();
            // 0x10019 must match the case in messageHandler, or the reading is dropped.
            message.what = 0x10019;
            message.obj = s;
            activity.messageHandler.sendMessage(message);
        }
    }
}
