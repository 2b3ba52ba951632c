/*
 * Builds the JSON body for the ChannelFavList call from the user ID and session ID stored in
 * SharedPreferManager. Both values are read each time make runs, so they reflect the current
 * login.
 */
package com.torsazo.itv.http.json;

import com.torsazo.itv.data.C;
import com.torsazo.itv.database.SharedPreferManager;

import org.json.JSONObject;

public class ChannelFavoriteRequest extends JSONRequest {
	@Override
	public String make() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("method", "ChannelFavList");
			// 用户ID
			jsonObject.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
			// session ID
			jsonObject.put("sessionId", SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY));
		} catch (Exception e) {
			// A failed put is only printed, and the object is still serialized with whatever
			// fields were already added.
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

}
