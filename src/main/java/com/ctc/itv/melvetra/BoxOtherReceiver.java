/*
 * Receives study results for SmartControlBoxOtherActivity. A "getCodeSuccess" broadcast hands the
 * learned code and key to the activity's saveCode. Both success and failure clear the activity's
 * busy flag and close its study dialog. Any other command is ignored.
 */
package com.ctc.itv.melvetra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BoxOtherReceiver extends BroadcastReceiver {
    final SmartControlBoxOtherActivity activity;

    public BoxOtherReceiver(SmartControlBoxOtherActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String command = intent.getStringExtra("command");
        if ("getCodeSuccess".equals(command)) {
            Log.i("dawn", "get code success");
            String code = intent.getStringExtra("infraredCode");
            // Falls back to -1 when the broadcast has no keyId extra, and saveCode then queries
            // and stores that -1 as the key.
            int keyId = intent.getIntExtra("keyId", -1);
            activity.saveCode(code, keyId);
            activity.busy = false;
            activity.studyController.dismissDialog();
        } else if ("getCodeFailure".equals(command)) {
            Log.i("dawn", "get code failure");
            activity.busy = false;
            activity.studyController.dismissDialog();
        }
    }
}
