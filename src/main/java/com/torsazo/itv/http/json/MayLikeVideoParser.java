/*
 * Parses the may-like response: each element of content goes through parserProgram into datas, in
 * response order. content is required, so if it is absent parse returns -1 even though errorcode
 * was 0, and datas is left as a new empty list.
 */
package com.torsazo.itv.http.json;

import com.torsazo.itv.data.Program;
import com.torsazo.itv.widget.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 猜你喜欢
 */
public class MayLikeVideoParser extends JSONParser {
	public ArrayList<Program> datas; // 节目集合

	@Override
	public int parse(String json) {
		if (StringUtils.isNotEmpty(json)) {
			try {
				jsonErrCode = 0;
				object = new JSONObject(json);
				if (jsonErrCode == object.optInt("errorcode", -1)) {
					datas = new ArrayList<Program>();
					array = object.getJSONArray("content");
					for (int i = 0; i < array.length(); i++) {
						datas.add(parserProgram(array.getJSONObject(i)));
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
