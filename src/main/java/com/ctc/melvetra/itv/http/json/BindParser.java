/*
 * Parses the server's reply to a device bind request. When errorcode is 0 or 300 it copies the
 * first element of each optional array field into AppData or the SharedPreferManager store, and
 * hands the device entry URL and stb id to DlnaCtrlPoint. stbIds is read before deviceInfo, so
 * SetBindDevice receives the freshly parsed AppData.stbId. parse returns jsonErrCode: 0 on
 * success, and -1 on any other errorcode or on malformed JSON.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.engine.DlnaCtrlPoint;
import com.ctc.melvetra.itv.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定设备返回数据解析
 */
public class BindParser extends JSONParser {
    /**
     * Returns the first array element as a string, or "" when the array is null, empty or its
     * first element cannot be read as a string, so callers never receive null from it.
     */
    private String getValue(JSONArray jsonValues) {
        String value = "";
        if (jsonValues != null && jsonValues.length() > 0) {
            try {
                value = jsonValues.getString(0);
            } catch (JSONException e) {
            }
        }
        return value;
    }

    @Override
    public int parse(String dataStr) {
        // Null or empty input leaves jsonErrCode as it was and returns it unchanged.
        if (dataStr == null || dataStr.equals("")) {
            return jsonErrCode;
        }

        try {
            JSONObject jobj = new JSONObject(dataStr);

            // getInt throws when errorcode is missing or non-numeric, and the catch below maps
            // that to -1.
            int returnResult = jobj.getInt("errorcode");
            if (returnResult == 0 || returnResult == 300) {
                jsonErrCode = 0;

                //---------处理返回数据(IDs,设备地址,Uas,Accounts数据值获取)------------
                if (jobj.has("stbIds"))
                    AppData.stbId = getValue(jobj.getJSONArray("stbIds"));
                if (jobj.has("deviceInfo")) {
                    // trim drops surrounding whitespace before the scheme check below.
                    String deviceEntryUrl = getValue(jobj.getJSONArray("deviceInfo")).trim();
                    SharedPreferManager.setAppDataInfo(C.str.DEVICEENTRYURL_KEY, deviceEntryUrl);
                    if (!deviceEntryUrl.contains("http://")) {
                        SharedPreferManager.setAppDataInfo(C.str.DEVICEENTRYURL_KEY, null);
                    } else {
                        SharedPreferManager.setAppDataInfo(C.str.DEVICEENTRYURL_KEY, deviceEntryUrl.substring(deviceEntryUrl.indexOf("http:")));
                        DlnaCtrlPoint.SetBindDevice(deviceEntryUrl.substring(deviceEntryUrl.indexOf("http:")), AppData.stbId);
                    }
                }

                if (jobj.has("stbTypes")) {
                    String stbType = getValue(jobj.getJSONArray("stbTypes"));
                    if (StringUtils.isNotEmpty(stbType)) {
                        // The type is stored as an int, so the first element must hold decimal
                        // digits, e.g. "3" stores 3.
                        SharedPreferManager.setAppDataInfo(C.str.STBTYPE_KEY, Integer.parseInt(stbType));
                    }
                }
                if (jobj.has("stbUas"))
                    SharedPreferManager.setAppDataInfo(C.str.STBUSERAGENT_KEY, getValue(jobj.getJSONArray("stbUas")));

                if (jobj.has("stbAccounts"))
                    SharedPreferManager.setAppDataInfo(C.str.STBACCOUNTS_KEY, getValue(jobj.getJSONArray("stbAccounts")));

                // Any isOTT value other than 1, including a non-numeric one that optInt reads as
                // 0, turns the family apps flag off.
                if (jobj.has("isOTT")) {
                    if (jobj.optInt("isOTT") == 1)
                        SharedPreferManager.setAppDataInfo(C.str.MYFAMILY_ENABLE_APPS_KEY, true);
                    else
                        SharedPreferManager.setAppDataInfo(C.str.MYFAMILY_ENABLE_APPS_KEY, false);
                }
            } else {
                jsonErrCode = -1;
            }
        } catch (JSONException e) {
            jsonErrCode = -1;
            e.printStackTrace();
        }
        return jsonErrCode;
    }
}
