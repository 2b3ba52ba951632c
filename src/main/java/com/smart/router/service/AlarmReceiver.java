package com.smart.router.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收定时服务广播
 */
public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// A new intent: the one received still names this receiver as its component.
		Intent service = new Intent("com.StatisticsService");
		service.setPackage(context.getPackageName());
		service.putExtra("flag", "statistics");

		context.startService(service);
	}
}
