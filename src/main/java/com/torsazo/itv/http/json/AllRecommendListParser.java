/*
 * Parses a paged recommendation list. On errorcode 0 it stores "totalCount" and replaces
 * AppData.currentCategroyPrograms with one Program parsed directly from each "content" element.
 */
package com.torsazo.itv.http.json;

import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.Program;
import com.torsazo.itv.widget.StringUtils;

import org.json.JSONObject;

public class AllRecommendListParser extends JSONParser {
	// 推荐列表返回解析

	public int totalCount = -1;
	@Override
	public int parse(String json) {
		if (StringUtils.isNotEmpty(json)) {
			try {
				jsonErrCode = 0;
				object = new JSONObject(json);
				jsonErrCode = object.optInt("errorcode", -1);
				if (jsonErrCode == 0) {
					totalCount = object.optInt("totalCount");
					array = object.getJSONArray("content");
					Program program;
					// The shared list is cleared before the emptiness check. So an empty "content"
					// array leaves the list empty and returns -1 rather than 0.
					AppData.currentCategroyPrograms.clear();
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
						    JSONObject jp = array.getJSONObject(i);
							program = parserProgram(jp);
							AppData.currentCategroyPrograms.add(program);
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
