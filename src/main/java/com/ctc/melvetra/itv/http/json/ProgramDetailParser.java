/*
 * Parses a program-detail reply, turning its content object into program through parserProgram.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.utils.StringUtils;

import org.json.JSONObject;

public class ProgramDetailParser extends JSONParser {
	public Program program;

	@Override
	public int parse(String json) {
		try {
			if (StringUtils.isNotEmpty(json)) {
				object = new JSONObject(json);
				jsonErrCode = EVENT_OK;
				JSONObject data = object.optJSONObject("content");
				// optInt without a default returns 0 here, so a reply lacking errorcode counts as
				// success when content is present; a missing content object is an error.
				if (jsonErrCode == object.optInt("errorcode") && data != null) {
					program = parserProgram(data);
				} else {
					jsonErrCode = EVENT_ERROR;
				}
			}
		} catch (Exception e) {
			jsonErrCode = EVENT_ERROR;
			e.printStackTrace();
		}
		return jsonErrCode;
	}

}
