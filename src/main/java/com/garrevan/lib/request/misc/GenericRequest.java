/*
 * Wraps an arbitrary call: the caller supplies the full URL, the HTTP method and an optional body.
 * Afterwards the caller reads isSuccess, getResponse and isCancelled, which are plain fields set
 * by the callbacks. A server error stores its JSON with success false, while a connection failure
 * sets cancelled and leaves response unchanged.
 */
package com.garrevan.lib.request.misc;

import com.garrevan.lib.request.BaseRequest2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用网络请求，不做任何消息发送和自定义处理
 * 
 */
public class GenericRequest extends BaseRequest2 {

	public static final String genericRequestTag = "e";
	private String body;
	private boolean succeeded;
	private JSONObject response;
	private boolean cancelled;

	public GenericRequest(String url, String method, String body) {
		this.httpMethod = method;
		this.urlPath = url;
		this.body = body;
	}

	public GenericRequest(String url, String method) {
		this.httpMethod = method;
		this.urlPath = url;
	}

	@Override
	public String getUrl() {
		return urlPath;
	}

	@Override
	public String buildParams() {
		// Returns null when the object was built with the two-argument constructor.
		return body;
	}

	@Override
	protected void onSuccess(JSONObject jsonObject) throws JSONException {
		succeeded = true;
		response = jsonObject;
	}

	@Override
	protected void onServerError(JSONObject jsonObject) {
		// Keeps the error JSON so callers can inspect it through getResponse.
		succeeded = false;
		response = jsonObject;
	}

	@Override
	protected void onConnectFailed() {
		succeeded = false;
		cancelled = true;
	}

	public boolean isSuccess() {
		return succeeded;
	}

	public JSONObject getResponse() {
		return response;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
