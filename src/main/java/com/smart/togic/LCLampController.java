/*
 * Controls a lamp through LightOperation. adjustBrightness changes brightness while keeping the
 * current color, switchPower toggles the lamp, and queryStatus reads its state. Input checks run
 * on the caller's thread and may report lampControlFailure there. Each device call runs on a new
 * thread and passes its JSON reply to handleResult, which reports success or failure from that
 * thread.
 */
package com.smart.togic;

import android.content.Context;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.smart.interfaces.OnLCLampControlListener;
import com.smart.model.DBLocalControlModel;
import com.smart.model.ResSDKLampStatusLC;
import com.smart.operation.lecheng.LightOperation;
import com.melvetra.utils.StringUtils;

public class LCLampController {

	private final String logTag = LCLampController.class.getSimpleName();
	private Context context;
	private LightOperation controller;
	private DBLocalControlModel model;
	private OnLCLampControlListener listener;
	/**
	 * These are shared with the worker thread started by adjustBrightness, which reads the parsed
	 * and clamped values when it calls setColor.
	 */
	int red;
	int green;
	int blue;
	int brightness;
	
	public LCLampController(Context context,DBLocalControlModel model,OnLCLampControlListener listener)
	{
		this.controller = new LightOperation(context, model);
		this.context = context;
		this.model = model;
		this.listener = listener;
	}

	
	public void adjustBrightness(final ResSDKLampStatusLC res,int type)
	{
		if (controller == null) {
			controller = new LightOperation(context, model);
		}
		if (res == null || StringUtils.isBlank(res.brightness) || StringUtils.isBlank(res.red) || StringUtils.isBlank(res.green) || StringUtils.isBlank(res.blue)) {
			if (listener != null) {
				listener.lampControlFailure(res);
			}
			return;
		}
		
		// Color or brightness strings that are not numbers throw NumberFormatException here, which
		// is caught below and reported as lampControlFailure.
		try {
			red = Integer.parseInt(res.red);
			green = Integer.parseInt(res.green);
			blue = Integer.parseInt(res.blue);
			brightness = Integer.parseInt(res.brightness);
			
			// Type 0 raises brightness by 5, type 1 lowers it by 5, and any other type resends the
			// current value.
			switch (type) {
			case 0:
				brightness += 5;
				break;
			case 1:
				brightness -= 5;
				break;
			default:
				break;
			}
			
			// Clamps brightness to 1..99. For example, "97" with type 0 gives 102 and is sent as
			// 99, while "3" with type 1 gives -2 and is sent as 1.
			if (brightness <= 1) 
			{
				brightness = 1;
			}
			
			if (brightness >= 99) 
			{
				brightness = 99;
			}
			
			
			new Thread(){
				
				public void run()
				{
					String json = controller.setColor(red, green, blue, brightness);
					Log.i("dawn", logTag + " control color result = "+json);
					handleResult(json);
				}
			}.start();
			
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				listener.lampControlFailure(res);
			}
		}
	}
	
	
	public void switchPower(ResSDKLampStatusLC res)
	{
		if (res == null) 
		{
			if (listener != null) {
				listener.lampControlFailure(res);
			}
			return;
		}
		
		final String on = res.ison;
		new Thread(){
			
			public void run()
			{
				String json = null;
				// A current state of exactly "true" turns the lamp off; any other value, including
				// null, turns it on.
				if ("true".equals(on))
				{
					json =  controller.turnLightOff();
				}
				else
				{
					json =  controller.turnLightOn();
				}
				
				Log.i("dawn", logTag + " turn control result = "+json);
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
		// Gson returns null for a null reply, which is then reported as failure with a null
		// status.
		ResSDKLampStatusLC res = new GsonBuilder().create().fromJson(json, ResSDKLampStatusLC.class);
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
