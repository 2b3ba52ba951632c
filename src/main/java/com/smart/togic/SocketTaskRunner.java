/*
 * Sends a periodic schedule to a smart socket on a background thread. It picks the SP2 or SP3 task
 * operation by device type and reports success when the reply parses to status 0. Before any
 * request, the equipment must exist with a non-blank MAC and name, and both operations receive
 * these along with the task.
 */
package com.smart.togic;

import android.content.Context;

import com.smart.interfaces.OnBLSocketTaskListener;
import com.smart.model.DBLocalEquipModel;
import com.smart.model.ResSDKBLSP2Model;
import com.smart.operation.Operation;
import com.smart.operation.device.BLResponseParser;
import com.smart.operation.device.SP2TaskOperation;
import com.smart.operation.device.SP3TaskOperation;
import com.melvetra.utils.StringUtils;

public class SocketTaskRunner implements Operation {

	Context context;
	DBLocalEquipModel equip;
	ResSDKBLSP2Model.PeriodicTask task;
	private OnBLSocketTaskListener listener;
	
	public SocketTaskRunner(Context context, 
			DBLocalEquipModel equip, ResSDKBLSP2Model.PeriodicTask task, OnBLSocketTaskListener listener) {
		super();
		this.context = context;
		this.equip = equip;
		this.task = task;
		this.listener = listener;
	}
	
	@Override
	public Object operation() {
		new Thread() {
			@Override
			public void run() {
				try {
					runSocketTask();
				} catch (Exception e) {
					e.printStackTrace();
					if (listener != null) listener.socketTaskFailure();
				}
			}
		}.start();
		return null;
	}
	
	private void runSocketTask() {
		// A missing record, MAC or name fails at once without contacting the device.
		if (equip == null || StringUtils.isBlank(equip.device_mac) || StringUtils.isBlank(equip.device_name)) {
			if (listener != null) listener.socketTaskFailure();
			return;
		}
		String result = null;
		String type = equip.device_type;
		// BL_SP and BL_SPMini take the SP2 path; BL_SPMiniV2 takes the SP3 path.
		if ("BL_SP".equals(type) || "BL_SPMini".equals(type)) {
			// socket
			SP2TaskOperation operation = 
					new SP2TaskOperation(context, equip.device_mac, equip.device_name, task);
			result = operation.sendRequest();
		} else if ("BL_SPMiniV2".equals(type)) {
			// socket v2
			SP3TaskOperation operation = 
					new SP3TaskOperation(context, equip.device_mac, equip.device_name, task);
			result = operation.sendRequest();
		}
		// For any other device type, result is still null here, so the reported outcome depends on
		// the status parseCode gives for null.
		int status = BLResponseParser.parseCode(result);
		if (status == 0) {
			if (listener != null) listener.socketTaskSuccess();
		} else {
			if (listener != null) listener.socketTaskFailure();
		}
	}

}
