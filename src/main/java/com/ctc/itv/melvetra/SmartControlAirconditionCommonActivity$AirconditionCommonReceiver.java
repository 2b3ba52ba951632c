package com.ctc.itv.melvetra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Relays code request replies to SmartControlAirconditionCommonActivity. onReceive runs on the
 * main thread, where the activity also reads busy.
 */
public class SmartControlAirconditionCommonActivity$AirconditionCommonReceiver extends
        BroadcastReceiver
{
    final SmartControlAirconditionCommonActivity activity;
    
    public SmartControlAirconditionCommonActivity$AirconditionCommonReceiver(
            SmartControlAirconditionCommonActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String command = intent.getStringExtra("command");
        if ("getCodeSuccess".equals(command))
        {
            Log.i("dawn", "get code success");
            String code = intent.getStringExtra("infraredCode");
            int keyId = intent.getIntExtra("keyId", -1);
            int codeId = intent.getIntExtra("codeId", -1);
            // busy stays set here; the save thread's success message clears it.
            activity.saveCode(code, keyId, codeId);
        }
        else if ("getCodeFailure".equals(command))
        {
            Log.i("dawn", "get code failure");
            // A failed request ends the busy state directly, since nothing is saved.
            activity.busy = false;
            activity.commandSender.dismissDialog();
        }
    }
}
