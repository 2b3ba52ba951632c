/*
 * Builds the SuggestReplyList request with the stored session and user IDs and the paging values
 * from the constructor.
 */
package com.torsazo.itv.http.json;

import com.ctc.melvetra.itv.http.json.JSONRequest;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackListRequest extends JSONRequest {
	/**
	 * The only constructor sets both fields, so these initial values are always overwritten.
	 */
	private int startNum = 0;
	private int pageCount = 10;

	public FeedbackListRequest(int startNum, int pageCount) {
		this.startNum = startNum;
		this.pageCount = pageCount;
	}

	@Override
	public String make() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("method", "SuggestReplyList");
			jsonObject.put("sessionId", SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY));
			// 用户ID
			jsonObject.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
			// Both paging values are sent without any range check, so negative or zero values
			// reach the server as given.
			jsonObject.put("startNum", startNum);
			jsonObject.put("pageCount", pageCount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

}
