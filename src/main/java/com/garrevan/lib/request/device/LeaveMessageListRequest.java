/*
 * Requests one page of messages with GET from "/message/list" under apiV2Url. The query carries
 * page, count and MessageHub.name as the device id. The reply is logged and posted as 10013, and
 * failures post 10014.
 */
package com.garrevan.lib.request.device;

import com.garrevan.lib.request.BaseRequest2;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 留言列表请求
 * 
 */
public class LeaveMessageListRequest extends BaseRequest2 {
	public static final String TAG18 = "e";
	public LeaveMessageListRequest(int pageIndex, int count){
		this.httpMethod = "GET";
		// For example, pageIndex 2 and count 20 give "/message/list?page=2&count=20&deviceId="
		// followed by the name. Values are inserted without URL encoding.
		this.urlPath = "/message/list?page=" + pageIndex + "&count=" + count + "&deviceId=" + MessageHub.name;
	}
	public String getUrl(){
		return Constants.apiV2Url + urlPath;
	}
	
	@Override
	protected void onSuccess(JSONObject result) throws JSONException {
		if(result == null){
			return;
		}
		Logger.info(TAG18, "json="+ result.toString());
		MessageHub.sendMessage(10013, result);
		
	}
	@Override
	protected void onFailed() {
		MessageHub.sendMessageId(10014);
	}
	@Override
	protected void onConnectFailed() {
		MessageHub.sendMessageId(10014);

	}
}
