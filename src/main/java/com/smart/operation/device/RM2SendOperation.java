/*
 * Builds the rm2_send request (api_id 134), which passes the given data string unchanged to the
 * device with the given MAC, and returns the raw JSON reply.
 */
package com.smart.operation.device;

import android.content.Context;

import com.google.gson.JsonObject;

public class RM2SendOperation extends BaseBLOperation {

	private final int apiId=134;
	private final String command="rm2_send";
	private String mac="";
	private String data="";
	
	public RM2SendOperation(Context ctx,String mac,String data) {
		super(ctx);
		this.mac=mac;
		this.data=data;
	}
	
	@Override
	String buildRequest() {
		JsonObject json = new JsonObject();
		json.addProperty("api_id", apiId);
		json.addProperty("command", command);
		json.addProperty("mac", mac);
		json.addProperty("data", data);
		return json.toString();
	}
}
