/*
 * Forwards official notice messages as a "msgOfficial" broadcast within the app's package,
 * carrying the JSON text, the current user's id and an online flag.
 */
package com.garrevan.process.message;

import android.content.Intent;

import com.garrevan.process.UserSession;
import com.garrevan.process.handler.JsonRequest;
import com.garrevan.tools.core.MessageHub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告消息处理类。
 */
public class OfficialMsgHandler extends JsonRequest {
	/**
	 * TAG
	 */
	public static final String TAG = "d";

	/**
	 * 校验来自设备、服务器的Official消息
	 * @param json JSONObject对象
	 * @return 是否校验成功
	 */
	@Override
	public boolean validateJson(JSONObject json) throws JSONException {
		if (MessageHub.context != null) {
			Intent intent = new Intent();
			intent.setAction("msgOfficial");
			intent.setPackage(MessageHub.context.getPackageName());
			intent.putExtra("msgDetailInfo", json.toString());
			intent.putExtra("userId", UserSession.currentUser.getUserId());
			intent.putExtra("isOfflineMsg", false);
			MessageHub.context.sendBroadcast(intent);
		}
		return true;
	}

	@Override
	public boolean validate(byte[] key, byte[] msg) {
		return true;
	}
}
