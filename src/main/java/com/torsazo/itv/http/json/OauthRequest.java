/*
 * Builds a fixed JSON body of six constant fields; no value depends on the object's state, so
 * every call returns the same text.
 */
package com.torsazo.itv.http.json;

import com.ctc.melvetra.itv.http.json.JSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class OauthRequest extends JSONRequest{
	private int start;
	private int count;
	private int programId;

	@Override
	public String make() {
		JSONObject object = new JSONObject();
		try {
			// All values are sent as strings, including the numeric-looking ones.
			object.put("cid", "789713");
			object.put("tid", "00000100000000090000000000011839");
			object.put("supercid", "-1");
			object.put("playType", "1");
			object.put("contentType", "10");
			object.put("businessType", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

}
