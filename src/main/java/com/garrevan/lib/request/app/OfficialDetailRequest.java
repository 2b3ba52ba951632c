/*
 * Fetches "/app/message/<id>" with GET and copies title, content and time into an OfficialDetail,
 * which is posted as message 9044. Server errors and connection failures both post message 9045
 * with the error text.
 */
package com.garrevan.lib.request.app;

import com.garrevan.lib.domain.OfficialDetail;
import com.garrevan.lib.request.BaseRequest2;
import com.garrevan.tools.core.MessageHub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 官方信息详情请求
 *
 */
public class OfficialDetailRequest extends BaseRequest2 {
	public static final String TAG13 = "b";

	public OfficialDetailRequest(String id){
		this.httpMethod = "GET";
		this.urlPath = "/message/" + id;
	}
	@Override
	protected void onSuccess(JSONObject result) throws JSONException {
		// optString turns missing fields into empty strings rather than failing.
		OfficialDetail officialDetail = new OfficialDetail();
		officialDetail.setTitle(result.optString("title"));
		officialDetail.setContent(result.optString("content"));
		officialDetail.setTime(result.optString("time"));
		MessageHub.sendMessage(9044, officialDetail);
	}
	@Override
	protected void onFailed() {
		MessageHub.sendMessage(9045, errorMessage);
	}
	protected void onConnectFailed(){
		MessageHub.sendMessage(9045, errorMessage);
	}
}
