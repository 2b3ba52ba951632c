/*
 * Fetches the start page from a full URL given by the caller, which getUrl returns with no base
 * prefix. It posts the returned fileName as message 10018. A missing fileName is only logged, and
 * failures post 10019 with the error text.
 */
package com.garrevan.lib.request.device;

import com.garrevan.lib.request.BaseRequest2;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取启动页
 * 
 */
public class StartPageRequest extends BaseRequest2 {

	public static final String startPageTag = "g";

	public StartPageRequest(String url) {
		this.httpMethod = "GET";
		urlPath = url;
	}

	@Override
	public String getUrl() {
		return urlPath;
	}

	@Override
	protected void onSuccess(JSONObject json) throws JSONException {

		if (!json.has("fileName")) {
			Logger.error(startPageTag, "请求启动页未返回文件名称");
			return;
		}

		// The name is passed on as a plain string; nothing here downloads or stores the file.
		MessageHub.sendMessage(10018, json.getString("fileName"));
	}

	@Override
	protected void onFailed() {
		MessageHub.sendMessage(10019, errorMessage);
	}

	@Override
	protected void onConnectFailed() {
		MessageHub.sendMessage(10019, errorMessage);
	}
}
