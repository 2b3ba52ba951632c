/*
 * Builds the Search request body from the keyword, a search type, paging values and the stored
 * user and session ids.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 节目搜索请求
 */
public class ProgramSearchRequest extends JSONRequest {
	private String keyword;

	private int flag;
	private int start;
	private int count;

	public ProgramSearchRequest(String keyword, int flag, int start, int count) {
		this.keyword = keyword;
		this.flag = flag;
		this.start = start;
		this.count = count;
	}

	@Override
	public String make() {
		JSONObject job = new JSONObject();
		try {
			job.put("method", "Search");
			// The constructor's flag goes out as searchType, and start and count go out as
			// startNum and pageCount.
			job.put("searchType", flag);
			// A null keyword is dropped from the body, because JSONObject.put removes keys with
			// null values.
			job.put("keyword", keyword);
			job.put("startNum", start);
			job.put("pageCount", count);
			job.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
			job.put("sessionId", SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return job.toString();
	}
}
