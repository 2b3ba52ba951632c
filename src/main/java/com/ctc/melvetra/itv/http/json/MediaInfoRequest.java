/*
 * Builds a ProgramDetail request that identifies the program by its play URL rather than by id,
 * together with the stored user id.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaInfoRequest extends JSONRequest {
	private String currentUri;

	public MediaInfoRequest(String u) {
		this.currentUri = u;
	}

	@Override
	public String make() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("method", "ProgramDetail");
			// A null URI leaves playUrl out, because JSONObject.put removes keys with null values.
			obj.put("playUrl", currentUri);
			obj.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

}
