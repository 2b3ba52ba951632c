/*
 * Builds an AllSimpleRecommendList request body with the stored user id and session id and
 * AppData.WEBVIEW as type.
 */
package com.torsazo.itv.http.json;

import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.C;
import com.torsazo.itv.database.SharedPreferManager;

import org.json.JSONObject;

public class TodayPointRequst extends JSONRequest {

	@Override
	public String make() {
		JSONObject holder = new JSONObject();
		try {
			holder.put("method", "AllSimpleRecommendList");
			holder.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
			holder.put("sessionId", SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY));
			holder.put("type", AppData.WEBVIEW);
		} catch (Exception e) {
			// Any failure is only printed, and the body is returned with the keys put so far.
			e.printStackTrace();
		}

		return holder.toString();
	}
}
