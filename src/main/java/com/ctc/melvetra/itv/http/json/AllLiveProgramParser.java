/*
 * Parses the full live schedule into one flat channel list for the date and duration currently
 * held in AppData. Each category in the top-level array may have a matching channel array under
 * that date and duration. If it does, a header entry holding only the category name is added,
 * followed by one Channel per JSON entry with its category and program filled in. A missing date,
 * duration or category array, a nonzero errorcode or any exception sets jsonErrCode to -1. An
 * empty input string skips all of this and returns the code unchanged.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.Category;
import com.ctc.melvetra.itv.data.Channel;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.utils.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllLiveProgramParser extends JSONParser {
	public ArrayList<Channel> allLivePrograms;
	ArrayList<JSONArray> arrays = new ArrayList<JSONArray>();

	@Override
	public int parse(String jsonString) {
		if (StringUtils.isNotEmpty(jsonString)) {
			try {
				jsonErrCode = 0;
				JSONObject jsonObject = new JSONObject(jsonString);
				if (jsonErrCode == jsonObject.getInt("errorcode")) {
					if (jsonObject.has(AppData.currentDate)) {
						// The date key holds an object keyed by the duration number written as a
						// string; for example, duration 3 reads key "3".
						JSONObject jsonObjectSub = jsonObject.getJSONObject(AppData.currentDate).getJSONObject(String.valueOf(AppData.currentDuration));
						JSONArray jsonArrayCategory = jsonObject.getJSONArray("category");
						// The list is replaced on each pass that reaches this point rather than
						// appended to.
						allLivePrograms = new ArrayList<Channel>();
						long nTime = System.currentTimeMillis();

						for (int i = 0; i < jsonArrayCategory.length(); i++) {
							JSONObject jsonObjectCategory = jsonArrayCategory.getJSONObject(i);
							Category category = new Category();
							category.id = jsonObjectCategory.getInt("id");
							category.name = jsonObjectCategory.getString("name");
							// A category with no matching entry under that date and duration is
							// skipped and gets no header.
							if (jsonObjectSub.has(category.name)) {
								 parseData(jsonObjectSub.getJSONArray(category.name), category);
							}
						}
						// Elapsed time is logged in whole seconds, so any run under one second
						// logs 0.
						AppLog.error("time", String.valueOf((System.currentTimeMillis() - nTime) / 1000));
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

	private void parseData(JSONArray jsonArrayChannel, Category category) throws JSONException {
		String categroyName = category.name;
		if (jsonArrayChannel != null) {
			int categroyId = category.id;
			// The header Channel carries only a Program whose sectionName is the category, marking
			// where that category's channels begin in the flat list.
			Channel channelTitle = new Channel();
			Program programTitle = new Program();
			programTitle.sectionName = categroyName;
			channelTitle.channelProgram = programTitle;
			allLivePrograms.add(channelTitle);

			for (int j = 0; j < jsonArrayChannel.length(); j++) {
				JSONObject jsonObjectChannel = jsonArrayChannel.getJSONObject(j);
				Channel channel = new Gson().fromJson(jsonObjectChannel.toString(),Channel.class);
				channel.categoryId = categroyId;
				channel.categoryName = categroyName;
				// An empty logo path, or one of 10 characters or fewer, becomes "". A longer one
				// gets the stored base URL prepended; for example, "/img/logo123.png" becomes the
				// base URL followed by that path.
				if (StringUtils.isNotEmpty(channel.channelLogoUrl) && channel.channelLogoUrl.length() > 10) {
					channel.channelLogoUrl = SharedPreferManager.getAppDataInfo(C.str.BASE_URL_KEY) + channel.channelLogoUrl;
				} else {
					channel.channelLogoUrl = "";
				}
				// parserProgram, inherited from JSONParser, builds the channel's program from the
				// same JSON object.
				channel.channelProgram = parserProgram(jsonObjectChannel);
				allLivePrograms.add(channel);
			}
		}
	}

}
