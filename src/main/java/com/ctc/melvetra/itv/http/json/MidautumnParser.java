/*
 * Parses a JSON reply into a MidAutumn object held in data and returns the reply's errorcode, or
 * -1 when the text is not valid JSON.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.MidAutumn;

import org.json.JSONException;
import org.json.JSONObject;

public class MidautumnParser extends JSONParser {
	public MidAutumn data;
	@Override
	public int parse(String response) {
		try {
			// Replaced before parsing, so a failed parse leaves an empty MidAutumn instead of the
			// previous result.
			data = new MidAutumn();
			JSONObject obj = new JSONObject(response);
			jsonErrCode = obj.optInt("errorcode", -1);
			if(jsonErrCode == 0){
				if(obj.has("praise")){
					data.praise = obj.optInt("praise");
				}
				if(obj.has("mobileNum")){
					data.phone = obj.optString("mobileNum");
				}
			}
			// msg is read even when errorcode is not 0, so a failure reply still carries its
			// message.
			data.msg = obj.optString("msg", "");
		} catch (JSONException e) {
			jsonErrCode = -1;
			e.printStackTrace();
		}
		return jsonErrCode;
	}
	

}
