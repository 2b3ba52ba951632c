/*
 * Marks one message as read with a PUT to /message/read/<id> on the v2 API, sending the JSON body
 * {"read": readValue}. Success only logs the response, while both failure callbacks post message
 * 10015.
 */
package com.garrevan.lib.request.device;

import com.garrevan.lib.request.BaseRequest2;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息置为已读，没有返回值
 * 
 */
public class MessageReadRequest extends BaseRequest2 {

	private String readValue;
	public static final String messageReadTag = "f";

	public MessageReadRequest(String messageId, String readValue) {
		this.httpMethod = "PUT";
		this.readValue = readValue;
		urlPath = "/message/read/" + messageId;
	}

	@Override
	public String getUrl() {
		return Constants.apiV2Url + urlPath;
	}

	@Override
	public String buildParams() {
		// readValue is sent as given, with no checks, as the "read" field.
		return AppUtils.buildJson(new String[] { "read" }, new Object[] { readValue });
	}

	@Override
	protected void onSuccess(JSONObject json) throws JSONException {
		// A null response is accepted and ignored, since this call returns nothing the app uses.
		if (json == null) {
			return;
		}
		Logger.info(messageReadTag, "json=" + json.toString());
	}

	@Override
	protected void onFailed() {
		MessageHub.sendMessageId(10015);
	}

	@Override
	protected void onConnectFailed() {
		MessageHub.sendMessageId(10015);
	}
}
