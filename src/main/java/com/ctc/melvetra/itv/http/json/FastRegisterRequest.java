/*
 * Builds the FastRegedit request body from the device model, the value of Utils.getImei(), and the
 * user id and spCode held by SharedPreferManager.
 */
package com.ctc.melvetra.itv.http.json;

import android.content.Context;

import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户E健注册请求
 */
public class FastRegisterRequest extends JSONRequest {

	/**
	 * Creating the request copies the device model into the shared AppData.equipName as a side
	 * effect.
	 */
	public FastRegisterRequest(Context context) {
		AppData.equipName = android.os.Build.MODEL;
	}

	@Override
	public String make() {
		JSONObject job = new JSONObject();
		try {
			job.put("method", "FastRegedit");
			job.put("equipName", android.os.Build.MODEL);
			job.put("equipMac", Utils.getImei());
			job.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
			job.put("spCode", SharedPreferManager.getAppDataInfo(C.str.SPCODE_KEY));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return job.toString();
	}

}
