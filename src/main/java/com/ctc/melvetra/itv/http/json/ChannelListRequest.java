/*
 * Builds the JSON body of a ChannelList call carrying only the stored user id. A JSONException is
 * printed, and the object is serialized as filled so far.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道列表请求
 */
public class ChannelListRequest extends JSONRequest {
    @Override
    public String make() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("method", "ChannelList");
            jobj.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj.toString();
    }
}
