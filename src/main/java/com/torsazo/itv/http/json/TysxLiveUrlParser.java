/*
 * Parses a live URL reply whose status is under code instead of errorcode, mapping its info object
 * onto TysxLiveProgram with the inherited gson.
 */
package com.torsazo.itv.http.json;

import com.ctc.melvetra.itv.http.json.JSONParser;

import com.torsazo.itv.data.TysxLiveProgram;
import com.ctc.melvetra.itv.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TysxLiveUrlParser extends JSONParser{
	public TysxLiveProgram program;

	@Override
	public int parse(String response) {
		if(StringUtils.isNotEmpty(response)){
			try {
				object = new JSONObject(response);
				jsonErrCode = 0;
				if(jsonErrCode == object.optInt("code",-1)){
					JSONObject info = object.getJSONObject("info");
					// The object is passed to Gson as text, since Gson does not read org.json
					// objects; a missing info throws and returns -1.
					program = gson.fromJson(info.toString(), TysxLiveProgram.class);
				}else{
					jsonErrCode = -1;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				jsonErrCode = -1;
			}
		}
		return jsonErrCode;
	}
}
