/*
 * Builds the JSON body for a paged "AllRecommendList" call. It sends the type id, with startNum
 * and pageCount taken from start and count, and reads no stored user data.
 */
package com.torsazo.itv.http.json;

import org.json.JSONException;
import org.json.JSONObject;

public class AllRecommendListRequest extends JSONRequest {

	private int typeId;
	private int start;
	private int count;

	public AllRecommendListRequest(int typeId, int start, int count) {
		this.typeId = typeId;
		this.start = start;
		this.count = count;
	}

	@Override
	public String make() {
		JSONObject holder = new JSONObject();

		try {
			holder.put("method", "AllRecommendList");
			holder.put("typeId", typeId);

			holder.put("startNum", start);
			holder.put("pageCount", count);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return holder.toString();
	}

}
