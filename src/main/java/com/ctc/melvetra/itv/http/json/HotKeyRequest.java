/*
 * Builds the HotKey request body from the keyword given to the constructor and the stored user id.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import org.json.JSONObject;

/**
 * 热词请求
 */
public class HotKeyRequest extends JSONRequest {
	private String keyword;

	public HotKeyRequest(String kw) {
		this.keyword = kw;
	}

	@Override
	public String make() {
		JSONObject job = new JSONObject();
		try {
			job.put("method", "HotKey");
			// JSONObject.put removes the key when the value is null, so a null keyword sends no
			// keyword field.
			job.put("keyword", keyword);
			job.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return job.toString();
	}
}
