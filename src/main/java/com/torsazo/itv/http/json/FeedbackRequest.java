/*
 * Builds the JSON body for an "AddSuggest" call that carries the user's feedback text with the
 * session and user values read from SharedPreferManager. make() builds a new object on each call.
 * A JSONException is printed, and the fields put before it are still returned as a string.
 */
package com.torsazo.itv.http.json;

import com.ctc.melvetra.itv.http.json.JSONRequest;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈请求
 * 
 */
public class FeedbackRequest extends JSONRequest {
	private String suggest = null; // 用户反馈意见

	public FeedbackRequest(String suggest) {
		this.suggest = suggest;
	}

	@Override
	public String make() {
		JSONObject request = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			request.put("method", "AddSuggest");
			request.put("suggestContent",
					StringUtils.AllStrTOUnicode(this.suggest));
			request.put("sessionId", SharedPreferManager
					.getStrUserInfo(C.str.SESSION_ID_KEY));
			request.put("userId", SharedPreferManager
					.getIntUserInfo(C.str.USER_ID_KEY));
			request.put("source", StringUtils
					.AllStrTOUnicode(C.str.source));
			// These are the names of the two fields whose values went through AllStrTOUnicode. A
			// field converted the same way would also need its name listed here.
			array.put(0, "suggestContent");
			array.put(1, "source");
			request.put("unicodeField", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request.toString();
	}

}
