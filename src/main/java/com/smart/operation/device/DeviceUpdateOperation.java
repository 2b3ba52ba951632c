/*
 * Builds the device_update request (api_id 13), which sets the name of the device with the given
 * MAC. The lock field is always sent as 0 because lockFlag is final.
 */
package com.smart.operation.device;

import android.content.Context;

import com.google.gson.JsonObject;

public class DeviceUpdateOperation extends BaseBLOperation {

	private final int apiId=13;
	private final String command="device_update";
	//0不加锁；1加锁
	private final int lockFlag = 0;
	private String mac="";
	private String name="";
	
	public DeviceUpdateOperation(Context ctx,String mac, String name) {
		super(ctx);
		this.mac=mac;
		this.name=name;
	}
	
	@Override
	String buildRequest() {
		JsonObject json = new JsonObject();
		json.addProperty("api_id", apiId);
		json.addProperty("command", command);
		json.addProperty("mac", mac);
		json.addProperty("name", name);
		json.addProperty("lock", lockFlag);
		return json.toString();
	}
	
}
