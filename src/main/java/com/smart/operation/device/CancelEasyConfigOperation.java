/*
 * Builds the cancel_easyconfig request (api_id 10001), which carries no device MAC, for the base
 * class to send.
 */
package com.smart.operation.device;

import android.content.Context;

import com.google.gson.JsonObject;

public class CancelEasyConfigOperation extends BaseBLOperation {

	public CancelEasyConfigOperation(Context ctx) {
		super(ctx);
	}

	@Override
	String buildRequest() {
		JsonObject json = new JsonObject();
		json.addProperty("api_id", 10001);
		json.addProperty("command", "cancel_easyconfig");
		return json.toString();
	}

	
}
