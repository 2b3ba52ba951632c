/*
 * Builds the sp2_refresh request (api_id 71) for the device with the given MAC; the base class
 * sends it and returns the raw JSON reply.
 */
package com.smart.operation.device;

import android.content.Context;

import com.google.gson.JsonObject;

public class SP2RefreshOperation extends BaseBLOperation {

	private final int apiId=71;
	private final String command="sp2_refresh";
	private String mac="";
	
	public SP2RefreshOperation(Context ctx,String mac) {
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
