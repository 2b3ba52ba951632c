package com.melvetra.base.camera.yingshi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class YingShiReceiver extends BroadcastReceiver {

	private static final String TAG = "YINGSHI";

	/**
	 * 接收萤石推送消息广播
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.i(TAG,"action:"+action);
		// Only the OBLATIX push message action is passed on; any other action is just logged.
		if (action.equals("com.oblatix.push.sdk.android.intent.action.MESSAGE")) {
			NotifierUtils.showNotification(context, intent);
		} 
	}

}
