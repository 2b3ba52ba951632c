/*
 * Builds the JSON body of an AddFavourite call from the stored user id and session id, the program
 * id and flag passed in, and an empty remark.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: AddProgramFavoriteRequest
 * @Description: 增加节目收藏，点播，录播
 *
 */
public class AddProgramFavoriteRequest extends JSONRequest {
	/**
	 * Both fields default to -1, but the only constructor always sets them, so the values sent are
	 * whatever the caller passes.
	 */
	private int flag = -1;
	private int pid = -1;
	
	public AddProgramFavoriteRequest(int flag, int pid) {
		super();
		this.flag = flag;
		this.pid = pid;
	}


	@Override
	public String make() {
		JSONObject requestJSONObject = new JSONObject();
		try {
			requestJSONObject.put("method", "AddFavourite");
			requestJSONObject.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
			requestJSONObject.put("sessionId", SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY));
			requestJSONObject.put("pid", pid);
			requestJSONObject.put("flag", flag);
			requestJSONObject.put("remark","");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestJSONObject.toString();
	}

}
