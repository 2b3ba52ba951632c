/*
 * Turns server JSON replies into results. isSuccess checks the status code, and parseServerConfig
 * builds a ClientIdResult from the data object only when both the client id and the mqtts address
 * are present.
 */
package com.oblatix.push.sdk.api;

import android.text.TextUtils;

import com.oblatix.push.sdk.api.model.ClientIdResult;

import org.json.JSONObject;

public class ResponseParser {
    public static boolean isSuccess(JSONObject response) {
        if (response == null) {
            return false;
        }
        // optInt yields 0 when status is absent or not numeric, so such replies count as failures,
        // just as a null reply does.
        int statusCode = response.optInt("status");
        if (statusCode == 200) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param obj 服务器config信息
     * @return config
     */
    public static ClientIdResult parseServerConfig(JSONObject obj) {
        String clientId = null;
        String mqttsAddress = null;
        // obj must not be null. A missing data object, or a missing or empty field, makes the
        // method return null, because optString gives an empty string for absent keys.
        JSONObject ob = obj.optJSONObject("data");
        if (ob != null) {
            clientId = ob.optString("clientId");
            mqttsAddress = ob.optString("mqtts");
        }
        ClientIdResult config = null;
        if (!TextUtils.isEmpty(clientId)
                && !TextUtils.isEmpty(mqttsAddress)) {
            config = new ClientIdResult();
            config.setClientId(clientId);
            config.setMqttsAddress(mqttsAddress);
        }
        return config;
    }
}
