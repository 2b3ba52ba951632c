/*
 * Handles broadcasts by logging every received action and showing a notification only for one
 * notification-received action.
 */
package com.hikvision.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melvetra.base.camera.yingshi.NotifierUtils;

public class YingShiReceiver extends BroadcastReceiver {
    private static final String TAG = "YingShiReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
    	String action = intent.getAction();
		Log.e(TAG, "action:" + action);
		// Any other action is logged but otherwise ignored.
		if("com.videogo.androidpn.NOTIFICATION_RECEIVED_ACTION".equals(action)){
			NotifierUtils.showNotification(context, intent);
		}
    }
}
