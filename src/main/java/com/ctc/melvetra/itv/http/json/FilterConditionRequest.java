/*
 * Builds the FilterCondition request body, which holds only the method name and the user id read
 * from SharedPreferManager.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 筛选条件请求
 */
public class FilterConditionRequest extends JSONRequest {

	@Override
	public String make() {
		JSONObject job = new JSONObject();
		try {
			job.put("method", "FilterCondition");
			job.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return job.toString();
	}
}
