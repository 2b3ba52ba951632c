/*
 * Binds the device named in the path by posting pin, model, name, timestamp and extra to
 * "/app/bind/<did>". Success posts the reply as 3014 and calls CloudCommands.enableInitialized. A
 * server error with code 10180 posts the whole reply as 3015, other failures post the error text
 * as 3015, and an unreachable server posts 3018.
 */
package com.garrevan.lib.request.device;

import com.garrevan.lib.request.BaseRequest2;
import com.garrevan.lib.service.CloudCommands;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定设备请求
 *
 */
public class BindRequest extends BaseRequest2 {

	private String pin = null;
	private String model = null;
	private String name = null;
	private String timestamp = null;
	private String extra = null;
	
	public BindRequest(String did, String pin, String model, String timestamp, String extra){
		this.pin = pin;
		this.model = model;
		this.timestamp = timestamp;
		this.extra = extra;
		this.httpMethod = "POST";
		this.urlPath = "/bind/" + did;
		needsAuth = true;
	}
	
	@Override
	public String buildParams() {
		String[] keys = {"pin", "model", "name", "timestamp", "extra"};
		Object[] values = {pin, model, name, timestamp, extra};
		return AppUtils.buildJson(keys, values);
	}
	@Override
	protected void onSuccess(JSONObject result) throws JSONException {
		MessageHub.sendMessage(3014, result);
		Logger.info(TAG, "设备绑定成功，发送设备列表查询命令");
		CloudCommands.enableInitialized();
	}
	@Override
	protected void onFailed() {
		MessageHub.sendMessage(3015, errorMessage);
	}
	@Override
	protected void onServerError(JSONObject result){
		// Code 10180 hands receivers the raw reply object instead of a message string, so a 3015
		// listener may get either type.
		if(result.optInt("code") == 10180){
			MessageHub.sendMessage(3015, result);
		}else{
			onFailed();
		}
	}
	@Override
	protected void onConnectFailed() {
		MessageHub.sendMessage(3018, errorMessage);
	}
}
