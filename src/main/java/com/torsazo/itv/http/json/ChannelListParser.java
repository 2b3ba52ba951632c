/*
 * Turns the channel list response into the public channels list. parse checks errorcode and then
 * walks the content array, where each entry is a category. parseChannels reads that category's
 * channels from an array keyed by the category's own name. It maps each channel with Gson, tags it
 * with the category id and name, resolves its logo against the stored base URL and attaches its
 * program. parse returns 0 on success, and -1 on a nonzero errorcode or any exception.
 */
package com.torsazo.itv.http.json;

import com.google.gson.Gson;
import com.torsazo.itv.data.C;
import com.torsazo.itv.data.Channel;
import com.torsazo.itv.data.Program;
import com.torsazo.itv.database.SharedPreferManager;
import com.torsazo.itv.utils.AppLog;
import com.torsazo.itv.widget.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道列表的Json解析类
 */

public class ChannelListParser extends JSONParser {

	/**
	 * Rebuilt on every successful parse, so results from an earlier call are replaced rather than
	 * merged.
	 */
	public ArrayList<Channel> channels;

	@Override
	public int parse(String json) {
		// If StringUtils.isNotEmpty rejects the input, jsonErrCode is returned as it was left by a
		// previous call.
		if (StringUtils.isNotEmpty(json)) {
			try {
				jsonErrCode = 0;
				object = new JSONObject(json);
				// optInt yields 0 when errorcode is missing, so a response without it is treated
				// as success.
				if (jsonErrCode == object.optInt("errorcode")) {
					array = object.getJSONArray("content");
					channels = new ArrayList<Channel>();

					for (int i = 0; i < array.length(); i++) {
						JSONObject itemObject = array.getJSONObject(i);
						parseChannels(itemObject);

					}

				} else {
					jsonErrCode = -1;
				}

			} catch (Exception e) {
				jsonErrCode = -1;
				e.printStackTrace();
				AppLog.error("channelListParser", e.toString());

			}
		}

		return jsonErrCode;
	}

	private void parseChannels(JSONObject job) throws JSONException {
		int categoryId = job.optInt("id");
		String categoryName = job.optString("name");
		// The channel array is stored under the category's name, e.g. a category named "News"
		// keeps its channels under the key "News".
		JSONArray jArray = job.getJSONArray(categoryName);
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject jobject = jArray.getJSONObject(i);
			JSONObject jchl = jobject.getJSONObject("Channel");
			Channel channel = null;
			try {
				Gson gson = new Gson();
				channel = gson.fromJson(jchl.toString(), Channel.class);
			} catch (Exception e) {
				AppLog.error("channelList", jchl.toString());
			}
			// The id is taken from the raw "channelid" field, defaulting to 0, and overrides
			// whatever Gson mapped.
			channel.channelId = jchl.optInt("channelid", 0);
			channel.categoryId = categoryId;
			channel.categoryName = categoryName;
			// Only logo paths longer than 10 characters get the base URL prefix; a 10-character
			// path such as "/img/a.png" is cleared to "".
			if (StringUtils.isNotEmpty(channel.channelLogoUrl)
					&& channel.channelLogoUrl.length() > 10) {
				channel.channelLogoUrl = SharedPreferManager
						.getAppDataInfo(C.str.BASE_URL_KEY) + channel.channelLogoUrl;
			} else {
				channel.channelLogoUrl = "";
			}

			{// 节目
				Program program = parserProgram(jchl);
				channel.channelProgram = program;
			}

			channels.add(channel);

		}
	}

}
