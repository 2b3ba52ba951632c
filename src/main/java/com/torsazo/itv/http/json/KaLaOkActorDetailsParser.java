/*
 * Parses an actor-detail response whose content object maps group keys to JSON arrays, converting
 * each array with Gson into a list of ActorData. The result is a TreeMap, so the keys come back in
 * sorted string order, not the order of the response.
 */
package com.torsazo.itv.http.json;

import com.ctc.melvetra.itv.http.json.JSONParser;

import com.google.gson.reflect.TypeToken;
import com.ctc.melvetra.itv.data.ActorData;
import com.ctc.melvetra.itv.utils.StringUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 明星详情
 */
public class KaLaOkActorDetailsParser extends JSONParser {
	public Map<String, List<ActorData>> actorDatas;// 明星详情集合

	@Override
	public int parse(String json) {
		if (StringUtils.isNotEmpty(json)) {
			try {
				jsonErrCode = 0;
				object = new JSONObject(json);
				if (jsonErrCode == object.optInt("errorcode", -1)) {
					JSONObject obj = object.getJSONObject("content");
					Iterator<?> it = obj.keys();
					// Created on each successful errorcode. If one group fails, parse returns -1
					// and the map keeps the groups read before it.
					actorDatas = new TreeMap<String, List<ActorData>>();
					while (it.hasNext()) {
						String key = it.next().toString();
						String value = obj.getString(key);
						List<ActorData> actorData = gson.fromJson(value,
								new TypeToken<List<ActorData>>() {
								}.getType());
						actorDatas.put(key, actorData);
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
