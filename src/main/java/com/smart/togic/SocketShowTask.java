/*
 * Reads a smart socket's current status on a background thread. fetchSocket checks that the device
 * is online, then requests data with the operation that matches the socket's device type and
 * parses the reply into socketData. Both socket generations parse into the same ResSDKBLSP2Model.
 * The listener gets success only with a non-null parsed model; every other outcome reports
 * failure.
 */
package com.smart.togic;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.smart.interfaces.IBLSocketShow;
import com.smart.interfaces.OnBLSocketShowListener;
import com.smart.model.DBLocalEquipModel;
import com.smart.model.ResSDKBLSP2Model;
import com.smart.operation.Operation;
import com.smart.operation.device.BLResponseParser;
import com.smart.operation.device.DeviceStateOperation;
import com.smart.operation.device.SP2RefreshOperation;
import com.smart.operation.device.SP3RefreshOperation;
import com.melvetra.utils.StringUtils;

public class SocketShowTask implements IBLSocketShow, Operation {

	private final String logTag = SocketShowTask.class.getSimpleName();
	
	Context context;
	DBLocalEquipModel equip;
	OnBLSocketShowListener listener;
	
	public SocketShowTask(Context context, DBLocalEquipModel equip, 
			OnBLSocketShowListener listener) {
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
					fetchSocket();
				} catch (Exception e) {
					e.printStackTrace();
					if (listener != null) listener.getSocketFailure();
				}
			}
		}.start();
		return null;
	}
	
	private void fetchSocket() {
		boolean isOnline = getDeviceState();
		if (isOnline) {
			boolean res = getSocketData();
			if (res && socketData != null) {
				if (listener != null) listener.getSocketSuccess(socketData);
			} else {
				if (listener != null) listener.getSocketFailure();
			}
		} else {
			if (listener != null) listener.getSocketFailure();
		}
	}

	@Override
	public boolean getDeviceState() {
		if (equip == null) return false;
		DeviceStateOperation operation = new DeviceStateOperation(context, equip.device_mac);
		String result = operation.sendRequest();
		Log.i("dawn", logTag + " get device state result = " + result);
		// The state reply is read with parseResultStatus, and 0 means online.
		int status = BLResponseParser.parseResultStatus(result);
		return status == 0;
	}
	
	/**
	 * The last parsed status. It is set only after a reply passes the code check, and fetchSocket
	 * also checks it for null.
	 */
	ResSDKBLSP2Model socketData;
	@Override
	public boolean getSocketData() {
		if (equip == null) return false;
		String result = null;
		String type = equip.device_type;
		// BL_SP and BL_SPMini use the SP2 refresh and BL_SPMiniV2 the SP3 refresh. Any other type
		// fails without a request.
		if ("BL_SP".equals(type) || "BL_SPMini".equals(type)) {
			// socket
			SP2RefreshOperation operation = new SP2RefreshOperation(context, equip.device_mac);
			result = operation.sendRequest();
			Log.i("dawn", logTag + " get socket sp2 data result = " + result);
		} else if ("BL_SPMiniV2".equals(type)) {
			// socket v2
			SP3RefreshOperation operation = new SP3RefreshOperation(context, equip.device_mac);
			result = operation.sendRequest();
			Log.i("dawn", logTag + " get socket spminiv2 data result = " + result);
		} else {
			return false;
		}
		// A blank reply or a nonzero code fails before Gson parses anything.
		if (StringUtils.isBlank(result)) return false;
		int status = BLResponseParser.parseCode(result);
		if (status != 0) return false;
		Gson gson = new GsonBuilder().create();
		socketData = gson.fromJson(result, ResSDKBLSP2Model.class);
		return socketData != null;
	}

}
