/*
 * Builds the FastRegedit request. The constructor resolves the device ID once, from the
 * "userSetting" preferences or else from TelephonyManager. It then publishes the ID and the model
 * name to AppData, which ClientRegistParser later passes to the native control point.
 */
package com.torsazo.itv.http.json;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.torsazo.itv.data.AppData;
import com.torsazo.itv.database.SharedPreferManager;

import org.json.JSONException;
import org.json.JSONObject;

public class FastRegisterRequest extends JSONRequest {
	/**
	 * Field initializers run before the constructor body, so CONFIGFILE is set when it is read
	 * here.
	 */
	public FastRegisterRequest(Context context) {
		SharedPreferences settings = context
				.getSharedPreferences(CONFIGFILE, 0);
		String meid = settings.getString("MEID", "");
		// Only an empty stored MEID triggers the TelephonyManager lookup. That lookup needs the
		// phone-state permission on Android.
		if (meid.equals("")) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			meid = tm.getDeviceId();
			// The looked-up ID is saved through SharedPreferManager rather than the settings
			// object read above.
			SharedPreferManager.setSingleUserInfo("MEID", meid);
		}
		AppData.meId = meid;
		AppData.equipName = Build.MODEL;
	}

	private final String CONFIGFILE = "userSetting";

	@Override
	public String make() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("method", "FastRegedit");
			jsonObject.put("equipName", Build.MODEL);
			// The device ID from the constructor is sent as equipMac, next to the model name.
			jsonObject.put("equipMac", AppData.meId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

}
