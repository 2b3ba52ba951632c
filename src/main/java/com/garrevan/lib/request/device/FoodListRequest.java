/*
 * Posts a device id as {"did": ...} to "/food/list" under apiV2Url, without the "/app" segment.
 * The reply is posted as 10007, and a server error or connection failure posts the bare message id
 * 10008.
 */
package com.garrevan.lib.request.device;

import com.garrevan.lib.request.BaseRequest2;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.core.MessageHub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过设备ID查询食物列表请求
 *
 */
public class FoodListRequest extends BaseRequest2 {
	public static final String TAG16 = "c";
	private String deviceId;
	
	public FoodListRequest(String deviceId){
		this.httpMethod = "POST";
		this.urlPath = "/food/list";
		
		this.deviceId = deviceId;
	}
	
	/**
	 * Overridden to skip the "/app" segment of the base getUrl, giving apiV2Url + "/food/list".
	 */
	public String getUrl(){
		return Constants.apiV2Url + urlPath;
	}
	
	@Override
	public String buildParams() {
		String[] keys = {"did"};
		Object[] values = {deviceId};
		return AppUtils.buildJson(keys, values);
	}

	@Override
	protected void onSuccess(JSONObject result) throws JSONException {
		if(result == null){
			return;
		}
		MessageHub.sendMessage(10007, result);
	}
	@Override
	protected void onFailed() {
		MessageHub.sendMessageId(10008);
	}
	@Override
	protected void onConnectFailed() {
		MessageHub.sendMessageId(10008);
	}
}
