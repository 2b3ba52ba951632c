/*
 * Builds request parameters: a fresh map that holds the saved access token when asked, or an empty
 * JSON object.
 */
package com.melvetra.http;

import android.content.Context;

import com.melvetra.utils.SharePrefUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class HttpParams {

    public static HashMap<String, String> getMap(Context context) {
        return getMap(context, false);
    }

    public static HashMap<String, String> getMap(Context context, boolean isToken) {
        HashMap<String, String> map = new HashMap<>();

        try {
            // If reading the preference throws, the error is printed and the map comes back
            // without a token entry rather than failing.
            if (isToken)
                map.put("token", SharePrefUtils.getString("access_token", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    public static JSONObject getJSONObject(Context context) {
        return new JSONObject();
    }
}
