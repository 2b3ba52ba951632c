/*
 * Checks whether a lamp's gateway is online by running a caller-supplied ControlOperation on a
 * background thread started by operation() and parsing its JSON reply. The listener hears online,
 * offline or failure from that thread. Failure is reported only for a missing model or
 * control_type and for exceptions, while an unsuccessful reply is reported as offline.
 */
package com.smart.togic;

import android.content.Context;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.smart.interfaces.OnControlStatusListener;
import com.smart.model.DBLocalControlModel;
import com.smart.model.ResSDKLampStatusLC;
import com.smart.operation.Operation;
import com.smart.operation.lecheng.ControlOperation;
import com.melvetra.utils.StringUtils;

public class LampStatusTask implements Operation{

	private final String logTag = LampStatusTask.class.getSimpleName();
	Context context;
	ControlOperation statusSource;
	OnControlStatusListener listener;
	DBLocalControlModel model;

	public LampStatusTask(Context context,DBLocalControlModel model,ControlOperation sourceOperation, OnControlStatusListener listener) {
		this.context = context;
		this.model = model;
		this.statusSource = sourceOperation;
		this.listener = listener;
	}
	
	
	@Override
	public Object operation() {
		new Thread(){
			
			public void run()
			{
				try {
					queryLampStatus();
				} catch (Exception e) {
					e.printStackTrace();
					if (listener != null) {
						listener.getEquipStatusFailure(model);
					}
				}
			}
		}.start();
		return null;
	}
	
	
	public void queryLampStatus()
	{
		if (model == null || StringUtils.isBlank(model.control_type)) 
		{
			if (listener != null) {
				listener.getEquipStatusFailure(model);
			}
			return;
		}
		
		// The status source runs synchronously on this worker thread and must return a JSON
		// string; any other type makes the cast throw, and that is reported as failure.
		String json = (String)statusSource.operation();
		ResSDKLampStatusLC res = new GsonBuilder().create().fromJson(json, ResSDKLampStatusLC.class);
		if (res != null && res.result)
		{
			// Only a successful reply whose gatewayOnLine is exactly "true" counts as online.
			if ("true".equals(res.gatewayOnLine)) 
			{
				if (listener != null) {
					listener.equipStatusOnline(model);
				}
			}
			else
			{
				if (listener != null) {
					listener.equipStatusOffline(model);
				}
			}
		}
		else
		{
			if (listener != null) {
				listener.equipStatusOffline(model);
			}
		}
		
		Log.i("dawn", logTag + " lamp status result = "+json);
	}


	
	
}
