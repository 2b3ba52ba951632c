/*
 * Parses the suggestion reply list. Gson maps each item of content to SuggestData and collects
 * them in suggestModels.
 */
package com.torsazo.itv.http.json;

import com.ctc.melvetra.itv.http.json.JSONParser;

import com.ctc.melvetra.itv.data.SuggestData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackListParser extends JSONParser {

	public ArrayList<SuggestData> suggestModels;

	@Override
	public int parse(String json) {
		try {
			object = new JSONObject(json);
			jsonErrCode = 0;
			// A missing errorcode defaults to -1 and counts as failure.
			if (jsonErrCode == object.optInt("errorcode", -1)) {
				array = object.optJSONArray("content");
				// When content is absent, suggestModels is not reset, so it keeps an earlier list
				// or stays null.
				if (array != null) {
					// 反馈列表
					suggestModels = new ArrayList<SuggestData>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject itemObject = array.getJSONObject(i);
						SuggestData suggestModel = gson.fromJson(itemObject.toString(), SuggestData.class);
						suggestModels.add(suggestModel);
					}
				}
			} else {
				jsonErrCode = -1;
			}
		} catch (JSONException e) {
			jsonErrCode = -1;
			e.printStackTrace();
		}
		return jsonErrCode;
	}

}
