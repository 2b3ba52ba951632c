/*
 * Builds the AllSimpleRecommendList request body from the stored user id and session id, with
 * AppData.WEBVIEW as the type. Any exception is printed, and the JSON built up to that point is
 * still returned.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import org.json.JSONObject;

/**
 * Request for the full list of today's recommendations.
 */
public class TodayPointRequst extends JSONRequest{

    @Override
    public String make() {
        JSONObject json= new JSONObject();
        try {
            json.put("method", "AllSimpleRecommendList");
            json.put("userId",  SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
            json.put("sessionId", SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY));
            json.put("type", AppData.WEBVIEW);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    

}
