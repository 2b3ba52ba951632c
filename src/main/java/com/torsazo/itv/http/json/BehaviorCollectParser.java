/*
 * Reports whether a behavior upload succeeded. It returns 0 for errorcode 0 and -1 for any other
 * code, a missing code or malformed JSON; empty input leaves jsonErrCode untouched.
 */
package com.torsazo.itv.http.json;

import com.torsazo.itv.widget.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BehaviorCollectParser extends JSONParser {
	@Override
	public int parse(String json) {
		if(StringUtils.isNotEmpty(json)){
			try {
				object = new JSONObject(json);
				jsonErrCode = 0;
				if(jsonErrCode != object.optInt("errorcode", -1)){
					jsonErrCode = -1;
				}

			} catch (JSONException e) {
				jsonErrCode = -1;
				e.printStackTrace();
			}
		}
		return jsonErrCode;
	}
}
