/*
 * Parses a comment list response into datas and the total count. Each content item holds a "talk"
 * object that Gson maps to CommentData. An optional nested "user" object becomes its UserInfo,
 * with the head photo turned into a full URL.
 */
package com.torsazo.itv.http.json;

import com.ctc.melvetra.itv.http.json.JSONParser;

import com.ctc.melvetra.itv.data.C;
import com.torsazo.itv.data.CommentData;
import com.torsazo.itv.data.UserInfo;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListParser extends JSONParser {

	public ArrayList<CommentData> datas;

	public int count;

	@Override
	public int parse(String json) {
		try {
			object = new JSONObject(json);
			jsonErrCode = 0;
			// The -1 default means a response without errorcode is treated as failure.
			if (jsonErrCode == object.optInt("errorcode", -1)) {
				// totalcount is the server's total and defaults to 0; it is not the size of datas.
				count = object.optInt("totalcount");
				array = object.optJSONArray("content");
				// 评论列表
				datas = new ArrayList<CommentData>();
				// A missing content array leaves datas empty but non-null.
				for (int i = 0; array != null && i < array.length(); i++) {
					JSONObject itemObject = array.getJSONObject(i);
					JSONObject jobject = itemObject.optJSONObject("talk");
					CommentData comment = gson.fromJson(
							jobject.toString(),
							CommentData.class);
					JSONObject user = jobject.optJSONObject("user");
					if (user != null) {
						comment.userInfo = gson.fromJson(user.toString(), UserInfo.class);
						// A headPhoto of "u/12" becomes the base URL + "u/12.jpg"; when user is
						// absent, userInfo stays as Gson left it.
						comment.userInfo.headPhoto = SharedPreferManager.getAppDataInfo(C.str.BASE_URL_KEY)
								+ comment.userInfo.headPhoto + ".jpg";
					}
					datas.add(comment);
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
