/*
 * Checks only the status of a backup response. parse() returns 0 when errorcode is 0, and -1 for
 * any other code, a missing code or malformed JSON.
 */
package com.torsazo.itv.http.json;

import com.torsazo.itv.widget.StringUtils;

import org.json.JSONObject;

public class BackupResultParser extends JSONParser {

	@Override
	public int parse(String json) {
		if (StringUtils.isNotEmpty(json)) {
			try {
				jsonErrCode = 0;// initial
				object = new JSONObject(json);
				jsonErrCode = object.optInt("errorcode", -1);
				if (jsonErrCode == 0) {
				} else {
					jsonErrCode = -1;
				}
			} catch (Exception e) {
				jsonErrCode = -1;
				e.printStackTrace();
			}
		}
		return jsonErrCode;
	}
}
