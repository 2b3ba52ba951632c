/*
 * Fetches "/scene/<id>" with GET under apiV2Url, skipping the base "/app" segment. The reply JSON
 * is posted as 10011, and server errors and connection failures post the bare id 10012.
 */
package com.garrevan.lib.request.scene;

import com.garrevan.lib.request.BaseRequest2;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.core.MessageHub;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneRequest extends BaseRequest2 {
	public SceneRequest(String id){
		this.httpMethod = "GET";
		this.urlPath = "/scene/" + id;
	}
	public String getUrl(){
		return Constants.apiV2Url + urlPath;
	}
	@Override
	protected void onSuccess(JSONObject result) throws JSONException {
		if(result == null){
			return;
		}
		MessageHub.sendMessage(10011, result);
	}
	@Override
	protected void onFailed() {
		MessageHub.sendMessageId(10012);
	}
	@Override
	protected void onConnectFailed() {
		MessageHub.sendMessageId(10012);
	}
}
