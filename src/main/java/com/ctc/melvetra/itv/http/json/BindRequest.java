/*
 * Builds the JSON body of a ClientBindRequest call from the validation code given to the
 * constructor, plus the device id, AppData.equipName and the stored user id. make returns null
 * instead of a body if any put throws JSONException.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定设备请求
 */
public class BindRequest extends JSONRequest {
    /**
     * Code supplied by the caller, sent unchanged as validCode.
     */
    private String validCode;

    public BindRequest(String code) {
        validCode = code;
    }

    @Override
    public String make() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("method", "ClientBindRequest");
            jobj.put("equipMac", Utils.getImei());
            jobj.put("equipName", AppData.equipName);
            jobj.put("validCode", validCode);
            jobj.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
        } catch (JSONException e) {
            return null;
        }

        return jobj.toString();
    }

}
