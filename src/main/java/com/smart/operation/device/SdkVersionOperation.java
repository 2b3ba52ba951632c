/*
 * Builds the SDK_version request (api_id 2), which has no device fields; operation returns the raw
 * reply string.
 */
package com.smart.operation.device;

import android.content.Context;

import com.google.gson.JsonObject;

public class SdkVersionOperation extends BaseBLOperation {

	private final int apiId=2;
	private final String command="SDK_version";
	
	public SdkVersionOperation(Context ctx) {
		super(ctx);
	}

	@Override
	String buildRequest() {
		JsonObject json = new JsonObject();
		json.addProperty("api_id", apiId);
		json.addProperty("command", command);
		return json.toString();
	}

}
