/*
 * Builds the rmpro_cancel_study request (api_id 138) for the given MAC; the base class sends it
 * and returns the raw JSON reply.
 */
package com.smart.operation.device;

import android.content.Context;

import com.google.gson.JsonObject;

public class CancelStudyOperation extends BaseBLOperation {

	private final int apiId=138;
	private final String command="rmpro_cancel_study";
	private String mac="";
	
	public CancelStudyOperation(Context ctx,String mac) {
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
