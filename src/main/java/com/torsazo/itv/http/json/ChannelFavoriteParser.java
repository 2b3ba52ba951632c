/*
 * Parses the favorite-channel list. On errorcode 0 it records "count" as totalCount. It then adds
 * one Gson-decoded Channel per "content" element, each carrying the Program parsed from the same
 * element.
 */
package com.torsazo.itv.http.json;

import com.google.gson.Gson;
import com.torsazo.itv.data.C;
import com.torsazo.itv.data.Channel;
import com.torsazo.itv.data.Program;
import com.torsazo.itv.database.SharedPreferManager;
import com.torsazo.itv.widget.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelFavoriteParser extends JSONParser {
	
	public ArrayList<Channel> channels;
	public int totalCount = -1;
	
	@Override
	public int parse(String json) {
		if(StringUtils.isNotEmpty(json)) {
			try {
				// A fresh list is created even when the response carries an error code, so callers
				// see an empty list rather than the previous result. Empty input skips this and
				// keeps the old list.
				channels = new ArrayList<Channel>();
				jsonErrCode = 0;
				object = new JSONObject(json);
				jsonErrCode = object.optInt("errorcode", -1);
				if(jsonErrCode == 0) {
					totalCount = object.optInt("count");
					array = object.getJSONArray("content");
					Program program;
					Channel channel;
					for(int i = 0; i < array.length(); i++) {
						JSONObject jp = array.getJSONObject(i);
						channel = new Gson().fromJson(jp.toString(), Channel.class);
						// A logo of 10 characters or fewer keeps its decoded value instead of
						// being blanked.
						if (StringUtils.isNotEmpty(channel.channelLogoUrl) && channel.channelLogoUrl.length() > 10) {
							channel.channelLogoUrl = SharedPreferManager.getAppDataInfo(C.str.BASE_URL_KEY) + jp.optString("channelLogoUrl");
						}
						
						program = parserProgram(jp);
						channel.channelProgram = program;
                        channels.add(channel);
						}
					} else {
						jsonErrCode = -1;
					}
			}catch (JSONException e){
				jsonErrCode = -1;
				e.printStackTrace();
				}
			}

		return jsonErrCode;
	}
}
