/*
 * Sends one infrared code to a device through RM2SendOperation on a background thread started by
 * operation(), then reports sendSuccess or sendFailure to the listener from that thread. A blank
 * device id or code, a nonzero parse result, or any exception counts as failure.
 */
package com.smart.togic;

import android.content.Context;
import android.util.Log;

import com.smart.interfaces.OnBLBoxSendListener;
import com.smart.operation.Operation;
import com.smart.operation.device.BLResponseParser;
import com.smart.operation.device.RM2SendOperation;
import com.melvetra.utils.StringUtils;

public class InfraredSendTask implements Operation{

	private final String logTag = InfraredSendTask.class.getSimpleName();
	Context context;
	String deviceId;
	String infraredCode;
	OnBLBoxSendListener listener;

	public InfraredSendTask(Context context,String deviceId,String infraredCode, OnBLBoxSendListener listener) {
		this.context = context;
		this.deviceId = deviceId;
		this.infraredCode = infraredCode;
		this.listener = listener;
	}
	
	
	
	/**
	 * Lets the task be reused for another code. Set it before calling operation(), since sendCode
	 * reads the field on the worker thread.
	 */
	public void setInfraredCode(String infraredCode) {
		this.infraredCode = infraredCode;
	}



	@Override
	public Object operation() {
		new Thread(){
			
			public void run()
			{
				try {
					sendCode();
				} catch (Exception e) {
					e.printStackTrace();
					if (listener != null) {
						listener.sendFailure();
					}
				}
			}
		}.start();
		return null;
	}
	
	private void sendCode()
	{
		if (StringUtils.isBlank(deviceId) || StringUtils.isBlank(infraredCode)) 
		{
			if (listener != null) {
				listener.sendFailure();
			}
			return;
		}
		
		RM2SendOperation op = new RM2SendOperation(context, deviceId, infraredCode);
		Log.i("dawn", logTag + " box send infrared code = " + infraredCode);
		
		int result = BLResponseParser.parseCode(op.sendRequest());
		// Only a parsed result of exactly 0 counts as success.
		if (result == 0) 
		{
			if (listener != null) {
				listener.sendSuccess();
			}
		}
		else
		{
			if (listener != null) {
				listener.sendFailure();
			}
		}
	}
}
