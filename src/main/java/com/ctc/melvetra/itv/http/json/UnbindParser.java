/*
 * Reads an unbind response and, on success, clears the bound device by calling
 * DlnaCtrlPoint.SetBindDevice(null, null).
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.engine.DlnaCtrlPoint;
import com.ctc.melvetra.itv.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UnbindParser extends JSONParser {

	public UnbindParser() {
	}

	@Override
	public int parse(String json) {
		if (StringUtils.isNotEmpty(json)) {
			try {
				jsonErrCode= 0;
				object = new JSONObject(json);
				// optInt yields 0 when errorcode is missing, so such a response also counts as
				// success.
				if(jsonErrCode==object.optInt("errorcode")){
					DlnaCtrlPoint.SetBindDevice(null, null);
				}else{
					jsonErrCode=-1;
				}
			} catch (JSONException e) {
				jsonErrCode=-1;
				e.printStackTrace();
			}
		}
		return jsonErrCode;
	}
}
