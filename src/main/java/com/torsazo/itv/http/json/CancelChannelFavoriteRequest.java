/*
 * Builds the JSON body for a "DeleteChannelFav" call. The favorite is identified by the favId
 * given at construction and the caller by the stored user id and session id. A JSON error is
 * printed, and the partly filled body is still returned.
 */
package com.torsazo.itv.http.json;

import com.torsazo.itv.data.C;
import com.torsazo.itv.database.SharedPreferManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelChannelFavoriteRequest extends JSONRequest {

	private int favId = -1;
	
	public CancelChannelFavoriteRequest(int favId) {
		this.favId = favId;
	}
	
	@Override
	public String make() {
		JSONObject holder = new JSONObject();

		try {
			holder.put("method", "DeleteChannelFav");
			holder.put("favId", favId);
			holder.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
			holder.put("sessionId", SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return holder.toString();
	}
}
