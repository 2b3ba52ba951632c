package com.ctc.itv.melvetra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melvetra.bean.EntityDevice;

/**
 * 广播接收，接收添加设备返回的广播，来做添加成功或者失败的处理
 */
public class SmartBLFastUnionActivity$AddEquipmentReceiver extends BroadcastReceiver{
	final SmartBLFastUnionActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		String command = intent.getStringExtra("command");

		if("addDeviceSuccess".equals(command)){
			Log.i("dawn", "SmartBLFastUnionActivity add device success");
			activity.handler.removeMessages(65538);
			activity.fastUnionRunning = false;
			EntityDevice device = (EntityDevice) intent.getSerializableExtra("device");
			activity.finishAll();
		}else if("addDeviceFailure".equals(command) || "fastUnionFailure".equals(command)){
			activity.handler.removeMessages(65538);
			activity.handler.sendEmptyMessage(65556);
			activity.fastUnionRunning = false;
			Log.e("dawn", "SmartBLFastUnionActivity add device failure or fast union faulure");
		}else if("cancelEasyConfigSuccess".equals(command)){
			Log.i("dawn", "SmartBLFastUnionActivity bl cancel easy config success");
			activity.handler.removeMessages(65538);
			activity.fastUnionRunning = false;
			activity.resetViews();
		}else if("addGatewayResult".equals(command)){
			boolean isAddGateway = intent.getBooleanExtra("isAddGateway",false);
			Log.e("dawn", "SmartBLFastUnionActivity is add gateway = "+isAddGateway);
		}
	}
	
	public SmartBLFastUnionActivity$AddEquipmentReceiver(SmartBLFastUnionActivity activity) {
		this.activity = activity;
	}
	
}
