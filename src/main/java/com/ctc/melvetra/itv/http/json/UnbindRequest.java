/*
 * Builds the ClientUnbind request body, naming this device by Utils.getImei() and
 * AppData.equipName, along with the stored user id. Unlike the other requests here, it returns
 * null rather than a partial body when building fails.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class UnbindRequest extends JSONRequest {

	public UnbindRequest() {
	}

	@Override
	public String make() {
		String request = null;
		JSONObject json = new JSONObject();
		try {
			json.put("method", "ClientUnbind");
			json.put("equipMac", Utils.getImei());
			json.put("equipName", AppData.equipName);
			json.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
			request = json.toString();
		} catch (JSONException e) {
			// request stays null on failure
		}
		return request;
	}

}
