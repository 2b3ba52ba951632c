/*
 * Parses the client registration reply and, on errorcode 0 or 300, sets up the control point. It
 * stores the stb id and type, then initialises the Ctrlptjni native control point with the device
 * id, equipment name and the StbProxy.do address under the stored base URL. It passes in local
 * network details and starts the HTTP side before recording the bound device URL, user agent,
 * accounts, family apps flag, log switch and auto bind flag. jsonErrCode is reset to 0 first, so
 * null or empty input reports success, and any exception, including one from the native calls,
 * yields -1.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.activity.BaseActivity;
import com.ctc.melvetra.itv.aidl.service.MelvetraItvProxyService;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.engine.DlnaCtrlPoint;
import com.ctc.melvetra.itv.utils.StringUtils;
import com.ctc.melvetra.itv.utils.Utils;
import com.ctc.melvetra.itv.widget.AppLog;
import com.zalvafen.mihuatv.Ctrlptjni;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端注册返回参数解析
 */
public class ClientRegistParser extends JSONParser {
    /**
     * First array element as a string, or "" for a null, empty or unreadable array.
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
        jsonErrCode = 0;
        if (dataStr == null || dataStr.equals("")) {
            return jsonErrCode;
        }

        try {
            JSONObject jobj = new JSONObject(dataStr);

            // getInt throws for a missing errorcode, landing in the catch with -1.
            int returnResult = jobj.getInt("errorcode");
            if (returnResult == 0 || returnResult == 300) {
                //---------处理返回数据(IDs,设备地址,Uas,Accounts数据值获取)------------
                if (jobj.has("stbIds"))
                    AppData.stbId = getValue(jobj.getJSONArray("stbIds"));

                if (jobj.has("stbTypes")) {
                    String stbType = getValue(jobj.getJSONArray("stbTypes"));
                    if (StringUtils.isNotEmpty(stbType)) {
                        // stbType must be decimal digits; a NumberFormatException from parseInt
                        // reaches the Exception handler, yields -1 and skips every later step,
                        // including the native setup.
                        SharedPreferManager.setAppDataInfo(C.str.STBTYPE_KEY, Integer.parseInt(stbType));
                    }
                }

                //------初始化jni-------
                Ctrlptjni.CtrlPointInit(Utils.getImei(), AppData.equipName, SharedPreferManager.getAppDataInfo(C.str.BASE_URL_KEY) + "StbProxy.do");
                //设置局域网信息
                Ctrlptjni.CtrlPointSetLocalAddress(DlnaCtrlPoint.getLocalIpAddress(MelvetraItvProxyService.mContext),
                        DlnaCtrlPoint.getNetMask(), DlnaCtrlPoint.getNetworkType());
                // The HTTP init follows the init and local address calls and runs on every
                // successful reply, before the deviceInfo step reaches SetBindDevice.
                Ctrlptjni.CtrlPointHttpInit();

                if (jobj.has("deviceInfo")) {
                    String deviceEntryUrl = getValue(jobj.getJSONArray("deviceInfo")).trim();
                    SharedPreferManager.setAppDataInfo(C.str.DEVICEENTRYURL_KEY, deviceEntryUrl);
                    if (!deviceEntryUrl.contains("http://")) {
                        SharedPreferManager.setAppDataInfo(C.str.DEVICEENTRYURL_KEY, null);
                        DlnaCtrlPoint.SetBindDevice(null, null);
                    } else {
                        // The cut URL is used both for the stored value and for SetBindDevice,
                        // together with the stb id read above.
                        String deviceEntryUrl_ = deviceEntryUrl.substring(deviceEntryUrl.indexOf("http:"));
                        SharedPreferManager.setAppDataInfo(C.str.DEVICEENTRYURL_KEY, deviceEntryUrl_);
                        DlnaCtrlPoint.SetBindDevice(deviceEntryUrl_, AppData.stbId);
                    }
                }

                if (jobj.has("stbUas"))
                    SharedPreferManager.setAppDataInfo(C.str.STBUSERAGENT_KEY, getValue(jobj.getJSONArray("stbUas")));

                if (jobj.has("stbAccounts"))
                    SharedPreferManager.setAppDataInfo(C.str.STBACCOUNTS_KEY, getValue(jobj.getJSONArray("stbAccounts")));

                // Any isOTT value other than 1 turns the family apps flag off.
                if (jobj.has("isOTT")) {
                    if (jobj.optInt("isOTT") == 1)
                        SharedPreferManager.setAppDataInfo(C.str.MYFAMILY_ENABLE_APPS_KEY, true);
                    else
                        SharedPreferManager.setAppDataInfo(C.str.MYFAMILY_ENABLE_APPS_KEY, false);
                }

                // disableLog is checked before enableLog, so when both are true logging ends up
                // on.
                if (jobj.optBoolean("disableLog", false)) {
                    com.ctc.melvetra.itv.widget.AppLog.setlogSwitch(false);
                    com.ctc.melvetra.itv.widget.AppLog.setlogSwitch(false);
                }

                if (jobj.optBoolean("enableLog", false)) {
                    com.ctc.melvetra.itv.widget.AppLog.setlogSwitch(true);
                    com.ctc.melvetra.itv.widget.AppLog.setlogSwitch(true);
                }

                // This parser only ever sets needAutoBind to true; a false or missing
                // enableAutoBind leaves it as it was.
                if (jobj.optBoolean("enableAutoBind", false))
                    BaseActivity.needAutoBind = true;
            } else {
                jsonErrCode = -1;
            }
        } catch (Exception e) {
            jsonErrCode = -1;
            e.printStackTrace();
        }

        return jsonErrCode;
    }
}
