/*
 * Builds the JSON body of an AllRecommendList page request from a type id, start offset and page
 * size, together with the stored user id.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精彩推荐全量数据
 * @ClassName: AllRecommendListRequest
 */
public class AllRecommendListRequest extends JSONRequest {
	/**
	 * All three fields are set only by the constructor and sent as given, with start going out as
	 * startNum and count as pageCount.
	 */
	private int typeId;
	private int start;
	private int count;

	public AllRecommendListRequest(int typeId, int start, int count) {
		super();
		this.typeId = typeId;
		this.start = start;
		this.count = count;
	}

	@Override
	public String make() {
		JSONObject requestJSONObject = new JSONObject();
		try {
			requestJSONObject.put("method", "AllRecommendList");
			requestJSONObject.put("typeId", this.typeId);
			requestJSONObject.put("startNum", this.start);
			requestJSONObject.put("pageCount", this.count);
			requestJSONObject.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestJSONObject.toString();
	}

}
