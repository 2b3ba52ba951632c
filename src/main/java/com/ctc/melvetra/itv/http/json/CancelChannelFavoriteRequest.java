/*
 * Builds the JSON body of a DeleteChannelFav call for one favourite id, adding the stored user and
 * session ids. A JSONException is only printed, so make still returns the fields added before it.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelChannelFavoriteRequest extends JSONRequest {

	/**
	 * Starts at -1 and is replaced by the constructor argument.
	 */
	private int favId = -1;

	public CancelChannelFavoriteRequest(int id) {
		favId = id;
	}

	@Override
	public String make() {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("method", "DeleteChannelFav");
			jobj.put("favId", favId);
			jobj.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
			jobj.put("sessionId", SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jobj.toString();
	}

}
