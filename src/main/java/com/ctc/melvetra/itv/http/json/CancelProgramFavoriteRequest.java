/*
 * Builds the JSON body of a DelFavourite call from the program id and flag given to the
 * constructor, plus the stored user and session ids. On JSONException the stack trace is printed
 * and the partly filled object is still serialized.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelProgramFavoriteRequest extends JSONRequest {

	/**
	 * Both fields default to -1, but the only constructor overwrites them.
	 */
	private int pid = -1;
	private int flag = -1;

	public CancelProgramFavoriteRequest(int pid,int flag) {
		this.pid = pid;
		this.flag=flag;
	}

	@Override
	public String make() {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("method", "DelFavourite");
			jobj.put("pid", pid);
			jobj.put("flag", flag);

			jobj.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
			jobj.put("sessionId", SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jobj.toString();
	}

}
