/*
 * Requests the error-code explanation file for a device in the locale MessageHub reports, with
 * toasts off. When the response names a file, it reloads the messages through
 * ErrorMessages.loadProperties. Otherwise, and on failure, it only logs.
 */
package com.garrevan.lib.request.misc;

import com.garrevan.lib.request.BaseRequest2;
import com.garrevan.lib.util.ErrorMessages;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询错误码解释文件路径
 * 
 */
public class ErrorCodeFileRequest extends BaseRequest2 {

	public static final String errorCodeFileTag = "c";

	public ErrorCodeFileRequest(String deviceId) {
		this.httpMethod = "GET";
		// The locale text is part of the path, so a locale change leads to a different file being
		// requested.
		this.urlPath = "/error/" + deviceId + "/" + MessageHub.getLocale().toString() + "/file";
		toastEnabled = false;
	}

	@Override
	protected void onSuccess(JSONObject json) throws JSONException {

		if (!json.has("fileName")) {
			Logger.error(errorCodeFileTag, "请求错误码文件返回结果异常.");
		} else {
			Logger.info(errorCodeFileTag, "错误码文件下载成功.");
			// loadProperties is called without the returned name, so it must find the file by its
			// own means.
			ErrorMessages.getInstance().loadProperties();
		}
	}

	@Override
	protected void onFailed() {
		Logger.error(errorCodeFileTag, "错误码文件下载失败 - " + errorMessage);
	}

	@Override
	protected void onConnectFailed() {
		Logger.error(errorCodeFileTag, "错误码文件下载失败 - " + errorMessage);
	}
}
