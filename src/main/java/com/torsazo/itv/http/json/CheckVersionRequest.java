/*
 * Builds the CheckVersion request body from the version name given to the constructor, plus the
 * method and a fixed macType.
 */
package com.torsazo.itv.http.json;

import com.ctc.melvetra.itv.http.json.JSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测软件版本更新
 */
public class CheckVersionRequest extends JSONRequest {
	private String versionName;

	/**
	 * The version name is sent as versionNum unchanged.
	 */
	public CheckVersionRequest(String versionName) {
		this.versionName = versionName;
	}

	@Override
	public String make() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("method", "CheckVersion");
			jsonObject.put("macType", 4);
			jsonObject.put("versionNum", this.versionName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

}
