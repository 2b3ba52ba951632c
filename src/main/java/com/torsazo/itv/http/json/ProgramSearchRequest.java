/*
 * Builds a Search request body from a keyword, a search type and a paging window, adding the
 * stored user id and session id.
 */
package com.torsazo.itv.http.json;

import com.torsazo.itv.data.C;
import com.torsazo.itv.database.SharedPreferManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramSearchRequest extends JSONRequest{

	private int start = -1;
	private int count = -1;
	private int flag;
	private String keyword;

	public ProgramSearchRequest(String keyword,int flag, int start, int count) {
		this.keyword = keyword;
		this.flag = flag;
		this.start = start;
		this.count = count;
	}

	@Override
	public String make() {
		JSONObject holder = new JSONObject();

		try {
			holder.put("method", "Search");
			// The constructor's flag is sent under the key searchType.
			holder.put("searchType", flag);
			// A null keyword drops the key from the body, since JSONObject.put removes a key given
			// null.
			holder.put("keyword", keyword);
			holder.put("startNum", start);
			holder.put("pageCount", count);
			holder.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
			holder.put("sessionId", SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY));
		} catch (JSONException e) {
			e.printStackTrace();
		}


		return holder.toString();
	}
}
