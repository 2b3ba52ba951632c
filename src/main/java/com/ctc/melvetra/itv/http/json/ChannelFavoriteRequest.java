/*
 * Builds the JSON body of a ChannelFavList call with the stored user and session ids and a page
 * size of 100. Any exception while filling it is printed, and the partial object is still returned
 * as a string.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import org.json.JSONObject;

public class ChannelFavoriteRequest extends JSONRequest {

    @Override
    public String make() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("method", "ChannelFavList");
            jo.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
            jo.put("sessionId", SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY));
            jo.put("pageCount", 100);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jo.toString();
    }

}
