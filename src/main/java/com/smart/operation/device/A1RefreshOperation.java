/*
 * Builds the a1_refresh request (api_id 161) for the device whose MAC was passed in; the base
 * class sends it and returns the raw JSON reply.
 */
package com.smart.operation.device;

import android.content.Context;

import com.google.gson.JsonObject;

public class A1RefreshOperation extends BaseBLOperation {

	private final int apiId=161;
	private final String command="a1_refresh";
	private String mac="";
	
	public A1RefreshOperation(Context ctx,String mac) {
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
