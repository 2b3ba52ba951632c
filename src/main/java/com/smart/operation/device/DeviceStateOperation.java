/*
 * Builds the device_state request (api_id 16) for the device whose MAC was passed in; the base
 * class sends it and returns the raw JSON reply.
 */
package com.smart.operation.device;

import android.content.Context;

import com.google.gson.JsonObject;

public class DeviceStateOperation extends BaseBLOperation {

	private final int apiId=16;
	private final String command="device_state";
	private String mac="";
	
	public DeviceStateOperation(Context ctx,String mac) {
		super(ctx);
		this.mac=mac;
	}
	
	@Override
	String buildRequest() {
		JsonObject json = new JsonObject();
		json.addProperty("api_id", apiId);
		json.addProperty("command", command);
		json.addProperty("mac", mac);
		return json.toString();
	}
}
