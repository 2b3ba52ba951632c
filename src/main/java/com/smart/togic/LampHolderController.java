/*
 * Toggles and queries a lamp holder through LampHolderOperation. Each device call runs on a new
 * thread whose JSON reply goes to handleResult, which reports success or failure to the listener
 * from that thread. Only a null status passed to switchPower is reported on the caller's thread.
 */
package com.smart.togic;

import android.content.Context;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.smart.interfaces.OnLCLampControlListener;
import com.smart.model.DBLocalControlModel;
import com.smart.model.ResSDKLampHolderMsgLC;
import com.smart.operation.lecheng.LampHolderOperation;

public class LampHolderController {

	private final String logTag = LampHolderController.class.getSimpleName();
	private LampHolderOperation controller;
	private OnLCLampControlListener listener;
	
	public LampHolderController(Context context,DBLocalControlModel model,OnLCLampControlListener listener)
	{
		this.controller = new LampHolderOperation(context, model);
		this.listener = listener;
	}
	
	
	public void switchPower(final ResSDKLampHolderMsgLC res)
	{
		if (res == null)
		{
			if (listener != null) {
				listener.lampControlFailure(res);
			}
			return;
		}
		
		final String on = res.on;
		new Thread() {
			public void run() {
				String json = null;
				// Exactly "true" means the holder is on now, so it is turned off; any other value
				// turns it on.
				if ("true".equals(on)) {
					json = controller.turnLampOff();
				} else {
					json = controller.turnLampOn();
				}

				Log.i("dawn", logTag + " turn control result = " + json);
				handleResult(json);
			}
		}.start();
	}
	
	
	public void queryStatus()
	{
		if (controller != null) 
		{
			new Thread(){
				
				public void run()
				{
					String json = (String)controller.operation();
					handleResult(json);
				}
			}.start();
		}
		else
		{
			if (listener != null) {
				listener.lampControlFailure(null);
			}
		}
	}
	
	
	
	private void handleResult(String json)
	{
		ResSDKLampHolderMsgLC res = new GsonBuilder().create().fromJson(json, ResSDKLampHolderMsgLC.class);
		// A null reply parses to null. That, or a result of false, is reported as failure with the
		// parsed status, which may be null.
		if (res != null && res.result) 
		{
			if (listener != null) {
				listener.lampControlSuccess(res);
			}
		}
		else
		{
			if (listener != null) {
				listener.lampControlFailure(res);
			}
		}
	}
	
}
