/*
 * Builds the rm2_code request (api_id 133) for the device with the given MAC; the base class sends
 * it and returns the raw JSON reply.
 */
package com.smart.operation.device;

import android.content.Context;

import com.google.gson.JsonObject;

public class RM2CodeOperation extends BaseBLOperation {

	private final int apiId=133;
	private final String command="rm2_code";
	private String mac="";
	
	public RM2CodeOperation(Context ctx,String mac) {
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
