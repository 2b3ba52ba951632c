/*
 * Parses a channel list reply whose content array holds categories, each naming its own array of
 * channel entries. parse checks errorcode, then parseChannels turns every entry's Channel object
 * into a Channel via Gson. Each one is tagged with its category id and name, has its logo URL
 * adjusted and gets programs from parserProgram. All of them go into one flat channels list, and
 * any exception marks the whole parse as -1.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.Channel;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.utils.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道列表解析
 */
public class ChannelListParser extends JSONParser {
    public ArrayList<Channel> channels;

    /**
     * The channel array's key is the category's own name value, e.g.
     * {"id":5,"name":"News","News":[...]} yields channels with categoryId 5 and categoryName
     * "News".
     */
    private void parseChannels(JSONObject jsonobj) throws JSONException {
        int categoryId = jsonobj.optInt("id");
        String categoryName = jsonobj.optString("name");
        JSONArray channelObjs = jsonobj.getJSONArray(categoryName);
        for (int i = 0; i < channelObjs.length(); i++) {
            JSONObject jc = channelObjs.getJSONObject(i).getJSONObject("Channel");
            Channel channel = null;
            try {
                // An entry that Gson cannot map is logged and skipped, so the other channels still
                // load.
                channel = new Gson().fromJson(jc.toString(), Channel.class);
            } catch (Exception e) {
                AppLog.error("channelList", jc.toString());
                continue;
            }

            // channelId comes from the lowercase channelid key, 0 if absent.
            channel.channelId = jc.optInt("channelid", 0);
            channel.categoryId = categoryId;
            channel.categoryName = categoryName;

            // Logo paths that are empty or 10 characters or shorter are reset to "" instead of
            // being prefixed.
            if (StringUtils.isNotEmpty(channel.channelLogoUrl) && channel.channelLogoUrl.length() > 10) {
                channel.channelLogoUrl = SharedPreferManager.getAppDataInfo(C.str.BASE_URL_KEY) + channel.channelLogoUrl;
            } else {
                channel.channelLogoUrl = "";
            }

            channel.channelProgram = parserProgram(jc);
            channels.add(channel);
        }
    }

    @Override
    public int parse(String dataStr) {
        if (StringUtils.isNotEmpty(dataStr)) {
            try {
                int returnResult = -1;
                jsonErrCode = returnResult = 0;

                object = new JSONObject(dataStr);
                // optInt without a default gives 0 for a missing errorcode, so a reply without one
                // is treated as success.
                if (returnResult == object.optInt("errorcode")) {
                    array = object.getJSONArray("content");
                    // The list is created only after the errorcode check passes, so a failed reply
                    // keeps the previous list or null.
                    channels = new ArrayList<Channel>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonobj = array.getJSONObject(i);
                        parseChannels(jsonobj);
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
}
