/*
 * Parses a single-comment response whose "talk" object Gson maps to data. An optional "user"
 * object is attached as UserInfo, with the head photo made into a full URL.
 */
package com.torsazo.itv.http.json;

import com.ctc.melvetra.itv.http.json.JSONParser;

import com.ctc.melvetra.itv.data.C;
import com.torsazo.itv.data.CommentData;
import com.torsazo.itv.data.UserInfo;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentParser extends JSONParser {

	public CommentData data;

	@Override
	public int parse(String json) {
		try {
			object = new JSONObject(json);
			jsonErrCode = 0;
			// A missing errorcode defaults to -1 and counts as failure.
			if (jsonErrCode == object.optInt("errorcode", -1)) {
				JSONObject jobject = object.optJSONObject("talk");
				data = gson.fromJson(jobject.toString(), CommentData.class);
				JSONObject user = jobject.optJSONObject("user");
				if (user != null) {
					data.userInfo = gson.fromJson(user.toString(), UserInfo.class);
					// The stored base URL is prepended and ".jpg" appended, e.g. "u/12" becomes
					// the base URL + "u/12.jpg".
					data.userInfo.headPhoto = SharedPreferManager.getAppDataInfo(C.str.BASE_URL_KEY)
							+ data.userInfo.headPhoto + ".jpg";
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
