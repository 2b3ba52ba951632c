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
		intent.setAction("com.StatisticsService");
		intent.putExtra("flag", "statistics");

		context.startService(intent);
	}
}
