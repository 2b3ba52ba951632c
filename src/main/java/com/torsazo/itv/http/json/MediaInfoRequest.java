/*
 * Builds a ProgramDetail request body that identifies the program by its play URL instead of an
 * id, adding the stored user id.
 */
package com.torsazo.itv.http.json;

import com.torsazo.itv.data.C;
import com.torsazo.itv.database.SharedPreferManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaInfoRequest extends JSONRequest {
	private String currentUri;
	
	public MediaInfoRequest(String uri){
		this.currentUri = uri;
	}

	@Override
	public String make() {
		JSONObject holder = new JSONObject();

		try {
			holder.put("method", "ProgramDetail");
			// JSONObject.put with a null value removes the key, so a null uri yields a body
			// without playUrl.
			holder.put("playUrl", currentUri);
			holder.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return holder.toString();
	}
	
}
