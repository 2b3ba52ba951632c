/*
 * Parses a paged program list. On errorcode 0 it records totalCount and builds one Program per
 * content entry from that entry's nested ProgramVo object.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class AllProgramListParser extends JSONParser {
	public ArrayList<Program> currentCategroyPrograms;
	public int totalCount = -1;

	@Override
	public int parse(String jsonString) {
		if (StringUtils.isNotEmpty(jsonString)) {
			try {
				jsonErrCode = 0;
				object = new JSONObject(jsonString);
				// A missing errorcode defaults to -1 and so counts as failure. A missing content
				// array also fails, because getJSONArray throws and the catch sets -1.
				if (jsonErrCode == object.optInt("errorcode", -1)) {
					totalCount = object.optInt("totalCount");
					array = object.getJSONArray("content");
					currentCategroyPrograms = new ArrayList<Program>();

					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObjectProgram = array.getJSONObject(i);
						// An entry without ProgramVo passes null to parserProgram.
						Program program = parserProgram(jsonObjectProgram.optJSONObject("ProgramVo"));
						currentCategroyPrograms.add(program);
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
