/*
 * Parses the FastRegedit response. On errorcode 0 it stores the head photo URL and the nickname in
 * the app data, and the session ID and user ID in the user info. Those are the values the other
 * requests read.
 */
package com.torsazo.itv.http.json;

import android.os.Build;

import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.C;
import com.torsazo.itv.database.SharedPreferManager;

import org.json.JSONObject;

public class FastRegisterParser extends JSONParser {

	@Override
	public int parse(String json) {
		// Starts at -1, so a response without errorcode is treated as failure.
		int errCode = -1;
		try {
			JSONObject jAData = new JSONObject(json);
			if (jAData.has("errorcode")) {
				// Read as a string and parsed, which accepts both "0" and 0 from the server.
				errCode = Integer.parseInt(jAData.getString("errorcode"));
			}
			if (errCode == 0) {
				String sessionId = jAData.getString("sessionId");
				// A missing sessionId or a non-numeric userId throws here, before anything is
				// stored.
				int userId = Integer.parseInt(jAData.getString("userId"));
				if (jAData.has("headPhoto")) {
					SharedPreferManager.setAppDataInfo(C.str.HEADPHOTO,
							SharedPreferManager.getAppDataInfo(C.str.BASE_URL_KEY) + jAData.getString("headPhoto")
									+ ".jpg");
				} else {
					SharedPreferManager.setAppDataInfo(C.str.HEADPHOTO, "");
				}
				// 昵称
				SharedPreferManager.setAppDataInfo(C.str.NICKNAME, jAData.getString("nickname"));
				AppData.equipName = Build.MODEL;
				// The session and user IDs are saved last, so they are written only when every
				// earlier read succeeded.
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
