/*
 * Reads sensor data from an environment device on a background thread. fetchEnvironment first
 * checks that the device is online, then requests fresh readings and parses them into
 * environmentData. The listener gets success with the parsed model only when both steps succeed;
 * an offline device, a failed or unparsable reply, or an exception all report failure.
 */
package com.smart.togic;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.smart.interfaces.IBLEnvironmentShow;
import com.smart.interfaces.OnBLEnvironmentShowListener;
import com.smart.model.DBLocalEquipModel;
import com.smart.model.ResSDKBLA1Model;
import com.smart.operation.Operation;
import com.smart.operation.device.A1RefreshOperation;
import com.smart.operation.device.BLResponseParser;
import com.smart.operation.device.DeviceStateOperation;
import com.melvetra.utils.StringUtils;

public class EnvironmentShowTask implements IBLEnvironmentShow, Operation {

	private final String logTag = EnvironmentShowTask.class.getSimpleName();
	
	Context context;
	DBLocalEquipModel equip;
	OnBLEnvironmentShowListener listener;
	
	public EnvironmentShowTask(Context context, DBLocalEquipModel equip, 
			OnBLEnvironmentShowListener listener) {
		super();
		this.context = context;
		this.equip = equip;
		this.listener = listener;
	}

	@Override
	public Object operation() {
		new Thread() {
			@Override
			public void run() {
				try {
					fetchEnvironment();
				} catch (Exception e) {
					e.printStackTrace();
					if (listener != null) listener.getEnvironmentFailure();
				}
			}
		}.start();
		return null;
	}
	
	private void fetchEnvironment() {
		boolean isOnline = getDeviceState();
		if (isOnline) {
			boolean res = getEnvironmentData();
			if (res && environmentData != null) {
				if (listener != null) listener.getEnvironmentSuccess(environmentData);
			} else {
				if (listener != null) listener.getEnvironmentFailure();
			}
		} else {
			if (listener != null) listener.getEnvironmentFailure();
		}
	}
	
	@Override
	public boolean getDeviceState() {
		if (equip == null) return false;
		DeviceStateOperation operation = new DeviceStateOperation(context, equip.device_mac);
		String result = operation.sendRequest();
		Log.i("dawn", logTag + " get device state result = " + result);
		// The online check uses parseResultStatus, while the data reply below uses parseCode. For
		// both, 0 means success.
		int status = BLResponseParser.parseResultStatus(result);
		return status == 0;
	}

	/**
	 * Set by getEnvironmentData and read by fetchEnvironment. It keeps its earlier value when a
	 * later request fails.
	 */
	ResSDKBLA1Model environmentData;
	@Override
	public boolean getEnvironmentData() {
		if (equip == null) return false;
		String result = null;
		A1RefreshOperation operation = new A1RefreshOperation(context, equip.device_mac);
		result = operation.sendRequest();
		Log.i("dawn", logTag + " get socket spminiv2 data result = " + result);
		// A blank reply fails before any parsing.
		if (StringUtils.isBlank(result)) return false;
		int status = BLResponseParser.parseCode(result);
		if (status != 0) return false;
		Gson gson = new GsonBuilder().create();
		environmentData = gson.fromJson(result, ResSDKBLA1Model.class);
		// Gson can return null for an empty reply, so null counts as failure.
		return environmentData != null;
	}

}
