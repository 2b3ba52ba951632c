/*
 * Parses the hot-singer response by giving the text of its content value to Gson as a list of
 * ActorData. get throws when content is missing, and that, like any Gson error, returns -1 while
 * actorDatas keeps the previous result.
 */
package com.torsazo.itv.http.json;

import com.ctc.melvetra.itv.http.json.JSONParser;

import com.google.gson.reflect.TypeToken;
import com.ctc.melvetra.itv.data.ActorData;
import com.ctc.melvetra.itv.utils.StringUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 热门歌手解析
 */
public class KaLaOkHotSingerParser extends JSONParser {
	public List<ActorData> actorDatas; // 热门歌手数据集合

	@Override
	public int parse(String json) {
		if (StringUtils.isNotEmpty(json)) {
			try {
				jsonErrCode = 0;
				object = new JSONObject(json);
				if (jsonErrCode == object.optInt("errorcode", -1)) {
					String value = object.get("content").toString();
					actorDatas = gson.fromJson(value.toString(),
							new TypeToken<List<ActorData>>() {
							}.getType());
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
