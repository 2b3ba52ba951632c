/*
 * Builds the easyconfig request (api_id 10000) with the Wi-Fi SSID and password to provision, the
 * broadlinkv2 flag set to 1, and the gateway IP as dst.
 */
package com.smart.operation.device;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.melvetra.utils.WifiHelper;

public class EasyConfigOperation extends BaseBLOperation {

	private final String logTag=EasyConfigOperation.class.getSimpleName();
	private final int apiId=10000;
	private final String command="easyconfig";
	private final int broadlinkFlag=1;
	private String ssid="";
	private String password="";
	private String dst="";
	
	public EasyConfigOperation(Context ctx,String ssid, String password) {
		super(ctx);
		
		this.ssid = ssid;
		this.password = password;
		// context is already set by the base constructor, so the gateway IP can be read here. It
		// is captured once and not read again before sending.
		this.dst=new WifiHelper(context).getGatewayIp(context);
	}

	@Override
	String buildRequest() {
		JsonObject json = new JsonObject();
		json.addProperty("api_id", apiId);
		json.addProperty("command", command);
		json.addProperty("ssid", ssid);
		json.addProperty("password", password);
		json.addProperty("broadlinkv2", broadlinkFlag);
		json.addProperty("dst", dst);
		// The log line includes the SSID but not the password.
		Log.i("dawn", logTag+" api_id = "+apiId+" command = "+command+" ssid = "+ssid+" broadlinkv2 = "+broadlinkFlag+" dst = "+dst);
		return json.toString();
	}
}
