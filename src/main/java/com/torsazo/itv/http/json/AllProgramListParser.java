/*
 * Parses a paged program list. On errorcode 0 it stores "totalCount" and replaces
 * AppData.currentCategroyPrograms with one Program per "content" element, read from that element's
 * "ProgramVo" object.
 */
package com.torsazo.itv.http.json;

import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.Program;
import com.torsazo.itv.widget.StringUtils;

import org.json.JSONObject;

public class AllProgramListParser extends JSONParser {
	// 全部节目列表返回解析
	public int totalCount = -1;

	@Override
	public int parse(String json) {
		if (StringUtils.isNotEmpty(json)) {
			try {
				jsonErrCode = 0;
				object = new JSONObject(json);
				// A missing errorcode becomes -1, and any nonzero code is folded to -1. Empty
				// input skips all of this and returns jsonErrCode unchanged.
				jsonErrCode = object.optInt("errorcode", -1);
				if (jsonErrCode == 0) {
					totalCount = object.optInt("totalCount");
					array = object.getJSONArray("content");
					Program program;
					AppData.currentCategroyPrograms.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jp = array.getJSONObject(i).optJSONObject("ProgramVo");
						program = parserProgram(jp);
						AppData.currentCategroyPrograms.add(program);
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
