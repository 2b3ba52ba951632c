package com.ctc.itv.melvetra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melvetra.bean.EntityDevice;

public class SmartAddEquipmentActivity$AddEquipmentReceiver extends
		BroadcastReceiver {
	final SmartAddEquipmentActivity activity;

	public SmartAddEquipmentActivity$AddEquipmentReceiver(
			SmartAddEquipmentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String command = intent.getStringExtra("command");
		if ("addDeviceSuccess".equals(command)) {
			Log.i("dawn", "AddEquipmentActivity add device success");
			activity.returnToHome();
			activity.isBusy = false;
			activity.handler.removeMessages(SmartAddEquipmentActivity.TIME_COUNTDOWN);
			EntityDevice device = (EntityDevice) intent.getSerializableExtra("device");
			activity.insertDevice(device);
		} else if ("addDeviceFailure".equals(command)) {
			activity.handler.sendEmptyMessage(65556);
			activity.handler.removeMessages(SmartAddEquipmentActivity.TIME_COUNTDOWN);
			activity.isBusy = false;
			Log.e("dawn", "add device failure");
		} else if ("fastUnionFailure".equals(command)) {
			activity.handler.sendEmptyMessage(65556);
			activity.handler.removeMessages(SmartAddEquipmentActivity.TIME_COUNTDOWN);
			activity.isBusy = false;
			Log.e("dawn", "fastUnion failure");
		} else if ("haierFastUnionSuccess".equals(command)) {
			Log.i("dawn", "AddEquipmentActivity haier fastUion success");
		} else if ("haierFastUnionFailure".equals(command)) {
			Log.i("dawn", "AddEquipmentActivity haier fastUion failure");
		} else if ("cancelEasyConfigSuccess".equals(command)) {
			Log.i("dawn", "AddEquipmentActivity bl cancel easy config success");
			activity.handler.sendEmptyMessage(65556);
			activity.handler.removeMessages(SmartAddEquipmentActivity.TIME_COUNTDOWN);
			activity.isBusy = false;
		} else if ("addGatewayResult".equals(command)) {
			boolean isAddGateway = intent.getBooleanExtra("isAddGateway", false);
			Log.e("dawn", "AddEquipmentActivity is add gateway = "
					+ isAddGateway);
		}
	}
}
