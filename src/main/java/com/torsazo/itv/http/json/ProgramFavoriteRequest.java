/*
 * Builds a SelfFavouriteList request body from the stored user id and session id and a paging
 * window given to the constructor.
 */
package com.torsazo.itv.http.json;

import com.torsazo.itv.data.C;
import com.torsazo.itv.database.SharedPreferManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramFavoriteRequest extends JSONRequest {
	/**
	 * Both -1 defaults are overwritten by the constructor.
	 */
	private int start = -1;
	private int count = -1;

	/**
	 * 请求获取我的收藏信息
	 * @param start
	 * @param count
	 */
	public ProgramFavoriteRequest(int start, int count) {
		this.start = start;
		this.count = count;
	}

	@Override
	public String make() {
		JSONObject holder = new JSONObject();

		try {
			holder.put("method", "SelfFavouriteList");
			holder.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
			holder.put("sessionId", SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY));
			// start and count are sent unchecked as startNum and pageCount.
			holder.put("startNum", start);
			holder.put("pageCount", count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return holder.toString();
	}

}
