/*
 * Builds the UpdateUserinfo request body from the stored user id and session id, and sends
 * AppData.equipName as userName.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新用户信息---头像修改
 * **/
public class UpdateUserInfoRequest extends JSONRequest {
	private String nickName;
	private String imgbase64;

	public UpdateUserInfoRequest(String nickName,String imgbase64) {
		this.nickName=nickName;
		this.imgbase64=imgbase64;
	}

	@Override
	public String make() {
		JSONObject json = new JSONObject();
		try {
			json.put("method", "UpdateUserinfo");
			json.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
			json.put("userName", AppData.equipName);
			json.put("sessionId", SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY));
			
			// nickname and pic are sent only when non-empty, so one call can change either one or
			// both. Passing both empty sends only the identity fields.
			if(StringUtils.isNotEmpty(nickName)){
				json.put("nickname", nickName);
			}
			
			if(StringUtils.isNotEmpty(imgbase64)){
				json.put("pic", imgbase64);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

}
