/*
 * Parses a hot-word response into datas: the strings of the content array, followed by the key
 * field. On a nonzero or missing errorcode, or on a JSON error, it returns -1 and leaves datas
 * from any earlier parse.
 */
package com.torsazo.itv.http.json;

import com.torsazo.itv.widget.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热词解析
 */
public class HotKeyParser extends JSONParser {
	public ArrayList<String> datas; // 热词集合

	@Override
	public int parse(String json) {
		if (StringUtils.isNotEmpty(json)) {
			try {
				object = new JSONObject(json);
				jsonErrCode = 0;
				object = new JSONObject(json);
				if (jsonErrCode == object.optInt("errorcode", -1)) {
					datas = new ArrayList<String>();
					String key = object.optString("key","");
					array = object.optJSONArray("content");
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							datas.add(array.getString(i));
						}
					}
					// The key is appended even when content is missing, so a successful parse
					// always gives at least one element.
					datas.add(key);
				} else {
					jsonErrCode = -1;
				}
			} catch (JSONException e) {
				jsonErrCode = -1;
				e.printStackTrace();
			}
		}

		return jsonErrCode;
	}
}
