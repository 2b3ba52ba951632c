/*
 * Logs the "giuid" extra when a broadcast's action matches the GIUID-generated action, ignoring
 * case; other broadcasts are ignored.
 */
package com.melvetra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class GInsightEventReceiver extends BroadcastReceiver {
    public static final String TAG = GInsightEventReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        if ("com.getui.gis.action.GIUID_GENERATED".equalsIgnoreCase(intent.getAction())) {
            String giuid = intent.getStringExtra("giuid");
            Log.i(TAG, "giuid = " + giuid);
        }
    }


}
