/*
 * Builds the JSON body of a CheckMoney call from the stored user and session ids only. The
 * constructor takes no input; a JSONException is printed and the partly filled object is returned.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckMoneyRequest extends JSONRequest {

	public CheckMoneyRequest() {

	}

	@Override
	public String make() {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("method", "CheckMoney");
			jobj.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
			jobj.put("sessionId", SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jobj.toString();
	}
	

}
