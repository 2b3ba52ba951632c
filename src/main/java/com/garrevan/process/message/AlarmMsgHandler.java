/*
 * Turns an incoming alarm JSON message into a broadcast limited to the app's own package. A null
 * object is rejected; otherwise a "msgAlarm" intent carries the JSON text, the current user's id
 * and an online flag.
 */
package com.garrevan.process.message;

import android.content.Intent;

import com.garrevan.process.UserSession;
import com.garrevan.process.handler.JsonRequest;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报警消息处理类。
 */
public class AlarmMsgHandler extends JsonRequest {
	/**
	 * TAG
	 */
	private static final String TAG = "a";

	private boolean initialized = false;

	/**
	 * 校验来自设备、服务器的Alarm消息
	 * @param json JSONObject对象
	 * @return 是否校验成功
	 */
	@Override
	public boolean validateJson(JSONObject json) throws JSONException {
		if (json == null) {
			Logger.error(TAG, "Alarm消息返回的Json数据为空.");
			return false;
		}

		// Without a shared context nothing is broadcast, yet the message still counts as
		// validated.
		if (MessageHub.context != null) {
			Intent intent = new Intent();
			intent.setAction("msgAlarm");
			intent.setPackage(MessageHub.context.getPackageName());
			intent.putExtra("msgDetailInfo", json.toString());
			intent.putExtra("userId", UserSession.currentUser.getUserId());
			intent.putExtra("isOfflineMsg", false);
			MessageHub.context.sendBroadcast(intent);
		}
		return true;
	}
}
