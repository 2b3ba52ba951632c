/*
 * Builds the JSON body for a "ClientBindRequest" call. It pairs the entered validation code with
 * the device identity from AppData and the stored user id.
 */
package com.torsazo.itv.http.json;

import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.C;
import com.torsazo.itv.database.SharedPreferManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BindRequest extends JSONRequest {
	
	private String validCode;//	验证码
	
	public BindRequest(String validCode) {
		this.validCode = validCode;
	}

	@Override
	public String make() {
		JSONObject jsonHolder = new JSONObject();
		
		try {
			jsonHolder.put("method", "ClientBindRequest");
			jsonHolder.put("equipMac", AppData.meId);
			jsonHolder.put("equipName", AppData.equipName);
			jsonHolder.put("validCode", validCode);
			jsonHolder.put("userId", SharedPreferManager.getIntUserInfo(
					C.str.USER_ID_KEY));
						
		} catch (JSONException e) {
			// Unlike the other request builders, a JSON failure here returns null instead of a
			// partial body.
			return null;
		}
		return jsonHolder.toString();
	}
}
