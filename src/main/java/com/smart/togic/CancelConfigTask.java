/*
 * Cancels an easy-config run on a background thread and tells OnCancelConfigListener whether it
 * worked; operation returns null at once.
 */
package com.smart.togic;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.smart.interfaces.IEAEquipCancelLocalBL;
import com.smart.interfaces.OnCancelConfigListener;
import com.smart.model.BaseSDKModel;
import com.smart.operation.Operation;
import com.smart.operation.device.CancelEasyConfigOperation;

public class CancelConfigTask implements IEAEquipCancelLocalBL, Operation {
	private Context context;
	
	OnCancelConfigListener listener;
	
	public CancelConfigTask(Context context, OnCancelConfigListener listener){
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Succeeds only when the operation returns a String whose parsed code equals "0". A non-String
	 * result or any other code means failure.
	 */
	@Override
	public boolean cancelConfig() {
		Object obj = new CancelEasyConfigOperation(context).operation();
		if(obj instanceof String){
			String result = (String)obj;
			Gson cancelGson = new GsonBuilder().create();
			BaseSDKModel baseModel = cancelGson.fromJson(result, BaseSDKModel.class);
			if(baseModel != null && "0".equals(baseModel.code)){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public Object operation() {
		// Runs cancelConfig off the caller's thread, so the callbacks come on that new thread.
		new Thread(){
			@Override
			public void run() {
				boolean result = cancelConfig();
				if(listener != null){
					if(result){
						listener.cancelConfigSuccess();
					}else{
						listener.cancelConfigFailure();
					}
				}
				
			}
		}.start();
		return null;
	}
}
