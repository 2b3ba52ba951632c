/*
 * Parses a recommendation reply into datas, one Program per content element, built by
 * parserProgram.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class MayLikeVideoParser extends JSONParser {
	public ArrayList<Program> datas;

	@Override
	public int parse(String json) {
		try {
			if (StringUtils.isNotEmpty(json)) {
				jsonErrCode = EVENT_OK;
				object = new JSONObject(json);
				if (jsonErrCode == object.optInt("errorcode", -1)) {
					datas = new ArrayList<Program>();
					// content is required: getJSONArray throws when it is missing, and the catch
					// turns that into EVENT_ERROR with datas empty.
					array = object.getJSONArray("content");
					for (int i = 0; i < array.length(); i++) {
						datas.add(parserProgram(array.getJSONObject(i)));
					}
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
