/*
 * Parses a hot-word reply into datas: each string of the optional content array, followed by the
 * key value as the last entry.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HotKeyParser extends JSONParser {
	public ArrayList<String> datas;

	@Override
	public int parse(String json) {
		try {
			if (StringUtils.isNotEmpty(json)) {
				object = new JSONObject(json);
				jsonErrCode = EVENT_OK;
				object = new JSONObject(json);
				// A reply without errorcode defaults to -1 and fails the check against EVENT_OK.
				if (jsonErrCode == object.optInt("errorcode", -1)) {
					datas = new ArrayList<String>();
					String key = object.optString("key","");
					array = object.optJSONArray("content");
					for (int i = 0; array != null && i < array.length(); i++) {
						datas.add(array.getString(i));
					}
					// For example, content ["a","b"] and key "c" give ["a","b","c"]; with no
					// content, datas holds only the key, or "" when key is absent.
					datas.add(key);
				} else {
					jsonErrCode = EVENT_ERROR;
				}
			}
		} catch (JSONException e) {
			jsonErrCode = EVENT_ERROR;
			e.printStackTrace();
		}
		return jsonErrCode;
	}
}
