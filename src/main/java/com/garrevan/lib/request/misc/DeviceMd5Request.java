/*
 * Posts the model ids of a list of device types to /config/md5. When the server returns one MD5
 * per type, each type and its MD5 go to DeviceConfigLoader.checkConfigChanged. The array is paired
 * with the request list purely by position, so the list must keep its order until the response
 * arrives. Errors and failures are only logged.
 */
package com.garrevan.lib.request.misc;

import com.garrevan.lib.domain.DeviceType;
import com.garrevan.lib.request.BaseRequest2;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.DeviceConfigLoader;
import com.garrevan.tools.core.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询所有设备的MD5
 * 
 */
public class DeviceMd5Request extends BaseRequest2 {

	public static final String deviceMd5Tag = "a";
	private ArrayList<DeviceType> deviceTypes = null;

	public DeviceMd5Request(ArrayList<DeviceType> deviceTypes) {
		this.deviceTypes = deviceTypes;
		this.httpMethod = "POST";
		this.urlPath = "/config/md5";
	}

	@Override
	public String buildParams() {
		if (deviceTypes == null) {
			Logger.error(DeviceMd5Request.deviceMd5Tag, "查询所有设备MD5值，数据异常");
			return null;
		}
		StringBuilder builder = new StringBuilder();
		// Builds a comma-separated list: model ids 12 and 34 give "12,34," before the trailing
		// comma is removed.
		for (DeviceType type : deviceTypes) {
			builder.append(type.getModelId());
			builder.append(",");
		}
		// Removing the last character requires the list to hold at least one type.
		builder.deleteCharAt(builder.length() - 1);
		return AppUtils.buildJson(new String[] { "models" }, new Object[] { builder.toString() });
	}

	@Override
	protected void onSuccess(JSONObject json) throws JSONException {

		if (!json.has("models")) {
			Logger.error(DeviceMd5Request.deviceMd5Tag, "请求多个设备MD5值返回结果异常.");
			return;
		}
		JSONArray array = json.getJSONArray("models");
		if (array == null || array.length() <= 0) {
			Logger.error(deviceMd5Tag, "请求多个设备MD5值返回结果异常.");
			return;
		} else if (array.length() != deviceTypes.size()) {
			Logger.error(deviceMd5Tag, "查询所有设备MD5请求与返回结果的MD5个数不同");
		} else {
			for (int i = 0; i < deviceTypes.size(); i++) {
				DeviceConfigLoader.checkConfigChanged(deviceTypes.get(i), array.getString(i));
			}
		}
	}

	@Override
	protected void onFailed() {
		Logger.error(DeviceMd5Request.deviceMd5Tag, "请求所有设备Md5失败 - " + errorMessage);
	}

	@Override
	protected void onConnectFailed() {
		Logger.error(DeviceMd5Request.deviceMd5Tag, "请求所有设备Md5失败 - " + errorMessage);
	}
}
