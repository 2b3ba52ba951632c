/*
 * Downloads the config package of one device type from /config/<modelId> and passes the returned
 * file name to DeviceConfigLoader.unzipDeviceConfig. On either failure it calls
 * DeviceConfigLoader.finishLoad with false, and the log notes that any older package stays in use.
 */
package com.garrevan.lib.request.misc;

import com.garrevan.lib.domain.DeviceType;
import com.garrevan.lib.request.BaseRequest2;
import com.garrevan.lib.util.DeviceConfigLoader;
import com.garrevan.tools.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备资源下载
 * 
 */
public class DeviceResourceRequest extends BaseRequest2 {

	public static final String deviceResourceTag = "b";
	private DeviceType deviceType;

	public DeviceResourceRequest(DeviceType deviceType) {
		this.deviceType = deviceType;
		this.httpMethod = "GET";
		this.urlPath = "/config/" + deviceType.getModelId();
	}

	@Override
	protected void onSuccess(JSONObject json) throws JSONException {

		if (!json.has("fileName")) {
			Logger.error(deviceResourceTag, "设备资源包下载异常，未返回文件名称.");
			return;
		} else {
			// fileName is the base request's field, and it must be set here before
			// unzipDeviceConfig receives it.
			this.fileName = json.getString("fileName");
			Logger.info(deviceResourceTag, "设备资源文件" + deviceType.getFolder() + "下载成功，准备解压...");
			// A missing fileName only logs and does not call finishLoad, unlike the two failure
			// callbacks.
			DeviceConfigLoader.unzipDeviceConfig(deviceType, fileName);
		}
	}

	@Override
	public void setPriority(int value) {
		deviceType.setPercent(value);
	}

	@Override
	protected void onFailed() {
		Logger.error(deviceResourceTag, "设备资源文件" + deviceType.getFolder() + "下载失败，如果有旧的则使用旧的 - " + errorMessage);
		DeviceConfigLoader.finishLoad(deviceType, false);
	}

	@Override
	protected void onConnectFailed() {
		Logger.error(deviceResourceTag, "设备资源文件" + deviceType.getFolder() + "下载失败，如果有旧的则使用旧的 - " + errorMessage);
		DeviceConfigLoader.finishLoad(deviceType, false);
	}
}
