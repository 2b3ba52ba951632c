/*
 * Asks the v2 API for a device's food snapshot and stores the returned file name under the
 * "foodimg" preference. It deletes the file named by the previous preference value when that name
 * differs, then posts the new name as message 10009. Failures post 10010.
 */
package com.garrevan.lib.request.device;

import com.garrevan.lib.request.BaseRequest2;
import com.garrevan.lib.service.CloudPrefs;
import com.garrevan.lib.util.FileUtil;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备的食物快照图片
 * 
 */
public class FoodImageRequest extends BaseRequest2 {

	private final String foodImageTag = FoodImageRequest.class.getSimpleName();

	public FoodImageRequest(String deviceId) {
		this.httpMethod = "GET";
		this.urlPath = "/food/snapshot/" + deviceId;
		this.payload = "foodimg";
		// The payload value matches the "foodimg" key used below for the preference and the
		// deleteFile call.
		this.loading = true;
	}

	@Override
	public String getUrl() {
		return Constants.apiV2Url + urlPath;
	}

	@Override
	protected void onSuccess(JSONObject json) throws JSONException {

		if (!json.has("fileName")) {
			Logger.error(foodImageTag, "请求启动页未返回文件名称");
			return;
		}

		this.fileName = json.getString("fileName");
		String lastFileName = CloudPrefs.getString("foodimg", null);
		// The old file is deleted only when a previous name exists and differs from the new one,
		// so receiving the same name again keeps the file.
		if (null != lastFileName && null != fileName && !fileName.equals(lastFileName)) {
			FileUtil.deleteFile("foodimg", lastFileName);
		}
		CloudPrefs.saveValues(new String[] { "foodimg" }, new String[] { fileName });

		MessageHub.sendMessage(10009, fileName);
	}

	@Override
	protected void onFailed() {
		MessageHub.sendMessageId(10010);
	}

	@Override
	protected void onConnectFailed() {
		MessageHub.sendMessageId(10010);
	}
}
