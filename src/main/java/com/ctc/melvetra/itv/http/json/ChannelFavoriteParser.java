/*
 * Parses a favourite channel list reply. On errorcode 0 it records count in totalCount and maps
 * each content element to a Channel with Gson. Long logo paths get the stored base URL as a
 * prefix, and channelProgram is filled through the inherited parserProgram. Any other errorcode or
 * a JSONException gives -1.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.Channel;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.utils.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelFavoriteParser extends JSONParser {

    public ArrayList<Channel> channels;
    /**
     * -1 until a successful reply is parsed; optInt gives 0 when count is absent.
     */
    public int totalCount = -1;

    @Override
    public int parse(String dataStr) {
        // Null or empty input skips parsing and returns jsonErrCode unchanged, leaving channels
        // from any earlier call.
        if (StringUtils.isNotEmpty(dataStr)) {
            try {
                // The list is replaced before the errorcode check, so a failed reply leaves
                // channels empty rather than holding the previous result.
                channels = new ArrayList<Channel>();
                int returnResult = -1;
                jsonErrCode = returnResult = 0;
                object = new JSONObject(dataStr);
                // A missing errorcode defaults to -1 and so counts as failure.
                int errcode = object.optInt("errorcode", -1);
                if (returnResult == errcode) {
                    totalCount = object.optInt("count");
                    array = object.getJSONArray("content");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jo = array.getJSONObject(i);
                        Gson gson = new Gson();
                        Channel channel = gson.fromJson(jo.toString(), Channel.class);

                        // Only logo paths longer than 10 characters get the base URL prefix;
                        // shorter ones are kept as Gson read them.
                        if (StringUtils.isNotEmpty(channel.channelLogoUrl) && channel.channelLogoUrl.length() > 10) {
                            channel.channelLogoUrl = (SharedPreferManager.getAppDataInfo(C.str.BASE_URL_KEY) + jo.optString("channelLogoUrl"));
                        }

                        channel.channelProgram = parserProgram(jo);
                        channels.add(channel);
                    }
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
