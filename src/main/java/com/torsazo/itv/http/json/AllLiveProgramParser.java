/*
 * Parses the live-channel schedule response into Channel objects, adding them to both
 * AppData.currentTvChannels and allLivePrograms. The response holds a "category" array and a
 * date-keyed object whose inner object is keyed by AppData.currentDuration. parse() walks the
 * categories in order and passes each category's channel array under that duration to parseData.
 * AppData.currentDate and currentDuration must be set before parse() is called.
 */
package com.torsazo.itv.http.json;

import com.google.gson.Gson;
import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.C;
import com.torsazo.itv.data.Category;
import com.torsazo.itv.data.Channel;
import com.torsazo.itv.data.Program;
import com.torsazo.itv.database.SharedPreferManager;
import com.torsazo.itv.utils.AppLog;
import com.torsazo.itv.widget.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllLiveProgramParser extends JSONParser {
	ArrayList<JSONArray> arrays = new ArrayList<JSONArray>();
	public ArrayList<Channel> allLivePrograms = new ArrayList<Channel>();

	@Override
	public int parse(String json) {
		if (StringUtils.isNotEmpty(json)) {
			try {
				jsonErrCode = 0;
				JSONObject jObject = new JSONObject(json);
				// Needs errorcode 0 and a key equal to AppData.currentDate, otherwise the result
				// is -1. A missing duration key or "category" array throws, which also gives -1.
				if(jObject.getInt("errorcode") == jsonErrCode&&jObject.has(AppData.currentDate)){
					JSONObject time = jObject.getJSONObject(AppData.currentDate);
					JSONObject duration = time.getJSONObject(String.valueOf(AppData.currentDuration));
					JSONArray array2 = jObject.getJSONArray("category");
					// This is cleared only after a successful match, so a failed parse keeps the
					// previous channels. allLivePrograms is never cleared here, so repeated
					// parse() calls on one instance append to it.
					AppData.currentTvChannels.clear();
					long ts = System.currentTimeMillis();
					for(int i=0;i<array2.length();i++)
					{
						JSONObject categoryObject = array2.getJSONObject(i);
						Category category = new Category();
						category.id = categoryObject.getInt("id");
						category.name = categoryObject.getString("name");
						if(duration.has(category.name))
							parseData(duration.getJSONArray(category.name),category);
					}
					AppLog.error("time", String.valueOf(((System.currentTimeMillis()-ts)/1000)));
					
				}else{
					jsonErrCode = -1;
				};
				
			} catch (Exception e) {
				jsonErrCode = -1;
				e.printStackTrace();
			}
		}
		return jsonErrCode;
	}


	private void parseData(JSONArray jsonArray, Category category) throws Exception {
		String name = category.name;
		int id = category.id;
		Channel labelChannel = new Channel();
		labelChannel.categoryId = id;
		labelChannel.categoryName = name;
		labelChannel.isLabel = true;
		if (jsonArray != null) {
			Channel channel;
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				// Each channel is decoded by Gson, tagged with its category, and given the Program
				// parsed from the same JSON object.
				channel = new Gson().fromJson(object.toString(), Channel.class);
				channel.categoryId = id;
				channel.categoryName = name;
				// A logo path longer than 10 characters gets the stored base URL as a prefix; a
				// shorter or empty one becomes "".
				if (StringUtils.isNotEmpty(channel.channelLogoUrl) && channel.channelLogoUrl.length() > 10) {
					channel.channelLogoUrl = SharedPreferManager.getAppDataInfo(C.str.BASE_URL_KEY) + channel.channelLogoUrl;
				} else {
					channel.channelLogoUrl = "";
				}
				Program program = parserProgram(object);
				channel.channelProgram = program;
				AppData.currentTvChannels.add(channel);
				this.allLivePrograms.add(channel);
			}
		}
	}
}
