/*
 * Parses a paged recommendation list into Program objects and records totalCount. Each content
 * entry is read directly rather than from a nested object.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class AllRecommendListParser extends JSONParser {
	public ArrayList<Program> currentCategroyPrograms;
	public int totalCount = -1;

	@Override
	public int parse(String jsonString) {
		if (StringUtils.isNotEmpty(jsonString)) {
			try {
				jsonErrCode = 0;
				object = new JSONObject(jsonString);
				if (jsonErrCode == object.optInt("errorcode", -1)) {
					totalCount = object.optInt("totalCount");
					array = object.getJSONArray("content");
					currentCategroyPrograms = new ArrayList<Program>();
					// Unlike the plain program list, an empty content array counts as failure.
					// jsonErrCode becomes -1, while the list is left empty and totalCount has
					// already been set.
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObjectProgram = array.getJSONObject(i);
							Program program = parserProgram(jsonObjectProgram);
							currentCategroyPrograms.add(program);
						}
					} else {
						jsonErrCode = -1;
					}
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
