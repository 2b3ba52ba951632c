package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds this phone to the TV box found on the home network: sends the box's id and the bind
 * information the box gave (stored as "stbAutoBindInfo") in place of a typed bind code.
 */
public class AutoBindRequest extends JSONRequest {

	@Override
	public String make() {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("method", "ClientAutoBindRequest");
			jobj.put("equipMac", Utils.getImei());
			jobj.put("equipName", AppData.equipName);
			jobj.put("stbId", AppData.stbId_plug);
			jobj.put("bindInfo", SharedPreferManager.getAutoBindInfo("stbAutoBindInfo"));
			jobj.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
		} catch (JSONException e) {
			return null;
		}
		return jobj.toString();
	}
}
