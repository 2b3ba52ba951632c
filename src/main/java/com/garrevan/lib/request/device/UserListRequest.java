/*
 * Fetches the users of a device with a GET to /users/<id> and posts the response's "data" array as
 * message 2056. Failures post 2057 with the error text.
 */
package com.garrevan.lib.request.device;

import com.garrevan.lib.request.BaseRequest2;
import com.garrevan.tools.core.MessageHub;

import org.json.JSONException;
import org.json.JSONObject;

public class UserListRequest extends BaseRequest2 {

	public UserListRequest(String deviceId) {
		this.httpMethod = "GET";
		this.urlPath = "/users/" + deviceId;
	}

	@Override
	protected void onSuccess(JSONObject json) throws JSONException {
		// getJSONArray throws JSONException when "data" is missing or not an array, so in that
		// case no message is posted.
		MessageHub.sendMessage(2056, json.getJSONArray("data"));
	}

	@Override
	protected void onFailed() {
		MessageHub.sendMessage(2057, errorMessage);
	}

	@Override
	protected void onConnectFailed() {
		MessageHub.sendMessage(2057, errorMessage);
	}
}
