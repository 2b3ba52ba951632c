/*
 * Builds the SelfFavouriteList request for one page of the user's favourites, using the stored
 * user and session ids plus the start index and page size given.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 节目收藏请求
 */
public class ProgramFavoriteRequest extends JSONRequest {

	private int start = -1, count = -1;

	public ProgramFavoriteRequest(int start, int count) {
		this.start = start;
		this.count = count;
	}

	@Override
	public String make() {
		JSONObject job = new JSONObject();
		try {
			job.put("method", "SelfFavouriteList");
			job.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
			job.put("sessionId", SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY));
			// start and count are sent unchecked, so new ProgramFavoriteRequest(0, 10) sends
			// startNum 0 and pageCount 10.
			job.put("startNum", start);
			job.put("pageCount", count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return job.toString();
	}

}
