/*
 * Parses a quick registration reply. On errorcode 0 it stores the session id and user id as the
 * current user's info, and saves the nickname and head photo URL in app data. Any other errorcode,
 * a missing required field or a bad number yields -1.
 */
package com.ctc.melvetra.itv.http.json;

import android.os.Build;

import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import org.json.JSONObject;

/**
 * 快速注册返回解析
 */
public class FastRegisterParser extends JSONParser {
    @Override
    public int parse(String dataStr) {
        try {
            JSONObject obj = new JSONObject(dataStr);
            int returnResult = -1;
            // errorcode is read as a string and then parsed; when the key is missing returnResult
            // stays -1 and the reply fails.
            if (obj.has("errorcode")) {
                returnResult = Integer.parseInt(obj.getString("errorcode"));
            }

            if (returnResult == 0) {
                String sessionId = obj.getString("sessionId");
                int userId = Integer.parseInt(obj.getString("userId"));
                if (obj.has("headPhoto")) {
                    SharedPreferManager.setAppDataInfo(C.str.HEADPHOTO, SharedPreferManager.getAppDataInfo(C.str.BASE_URL_KEY)
                            + obj.getString("headPhoto") + ".jpg");
                } else {
                    SharedPreferManager.setAppDataInfo(C.str.HEADPHOTO, "");
                }
                // nickname is required: getString throws when it is absent, and the parse fails
                // with -1 even though the head photo may already be stored.
                SharedPreferManager.setAppDataInfo(C.str.NICKNAME, obj.getString("nickname"));
                AppData.equipName = Build.MODEL;
                // Session and user ids are written only after every required field has been read,
                // so a failed parse never replaces them.
                SharedPreferManager.setSingleUserInfo(C.str.SESSION_ID_KEY, sessionId);
                SharedPreferManager.setSingleUserInfo(C.str.USER_ID_KEY, userId);

                jsonErrCode = 0;
            } else {
                jsonErrCode = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            jsonErrCode = -1;
        }
        return jsonErrCode;
    }

}
