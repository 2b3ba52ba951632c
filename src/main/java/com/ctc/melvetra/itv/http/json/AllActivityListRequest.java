/*
 * Builds the JSON body of an ActivityList call from the stored user id and an optional findNew
 * flag.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告列表
 * @ClassName: AllActivityListRequest
 */
public class AllActivityListRequest extends JSONRequest {
	private boolean findNew = false;

	public AllActivityListRequest() {
		super();
	}

	public AllActivityListRequest(boolean findNew) {
		super();
		this.findNew = findNew;
	}

	@Override
	public String make() {
		JSONObject requestJSONObject = new JSONObject();
		try {
			requestJSONObject.put("method", "ActivityList");
			// findNew is sent only when true. The default constructor and a false argument both
			// leave the key out, so the server sees no flag at all rather than false.
			if (findNew)
				requestJSONObject.put("findNew", findNew);
			requestJSONObject.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestJSONObject.toString();
	}

}
