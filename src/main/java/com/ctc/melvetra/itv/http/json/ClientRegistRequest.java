/*
 * Builds the JSON body of a ClientRegister call. The constructor sets the shared AppData.equipName
 * to the device model, which make and the later parsers read. The body also carries the device id,
 * a fixed loopback userIp, the stored user id and the fromwho tag. A JSONException is printed and
 * the partial object returned.
 */
package com.ctc.melvetra.itv.http.json;

import android.content.Context;
import android.os.Build;

import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端注册
 */
public class ClientRegistRequest extends JSONRequest {
    /**
     * Constructing the request is what assigns AppData.equipName from Build.MODEL, so make always
     * sends the model name.
     */
    public ClientRegistRequest(Context context) {
        AppData.equipName = Build.MODEL;
    }

    @Override
    public String make() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("method", "ClientRegister");
            jobj.put("equipMac", Utils.getImei());
            jobj.put("equipName", AppData.equipName);
            jobj.put("userIp", "127.0.0.1");
            jobj.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
            jobj.put("fromwho", "yuemelib");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jobj.toString();
    }
}
