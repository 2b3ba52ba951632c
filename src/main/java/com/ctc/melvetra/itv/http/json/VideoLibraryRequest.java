/*
 * Builds the VideoLibrary request body, carrying only the stored session id and user id. A
 * JSONException is printed, and whatever was put so far is still returned as JSON text.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoLibraryRequest extends JSONRequest {

	public VideoLibraryRequest() {
	}

	@Override
	public String make() {
		JSONObject json = new JSONObject();
		try {
			json.put("method", "VideoLibrary");
			json.put("sessionId", SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY));
			json.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
