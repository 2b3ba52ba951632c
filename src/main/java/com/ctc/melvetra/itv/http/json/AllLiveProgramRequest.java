package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks for every live channel by category, each with the programme on air (the home's live tab). */
public class AllLiveProgramRequest extends JSONRequest {

	@Override
	public String make() {
		JSONObject job = new JSONObject();
		try {
			job.put("method", "AllLiveProgram");
			job.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return job.toString();
	}
}
