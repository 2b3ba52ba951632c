/*
 * Builds the sp2_control request (api_id 72), which sends the caller's int status unchanged to the
 * device with the given MAC, and returns the raw JSON reply.
 */
package com.smart.operation.device;

import android.content.Context;

import com.google.gson.JsonObject;

public class SP2ControlOperation extends BaseBLOperation {

	private final int apiId=72;
	private final String command="sp2_control";
	private String mac="";
	private int status;
	
	public SP2ControlOperation(Context ctx,String mac,int status) {
		super(ctx);
		this.mac=mac;
		this.status=status;
	}
	
	@Override
	String buildRequest() {
		JsonObject json = new JsonObject();
		json.addProperty("api_id", apiId);
		json.addProperty("command", command);
		json.addProperty("mac", mac);
		json.addProperty("status", status);
		return json.toString();
	}
}
