/*
 * Republishes device fault messages as a "msgFault" broadcast inside the app's package, in the
 * same form as the alarm and notify handlers. The "from" field is used to find the device's
 * connection. If that connection has finished login, a copy relayed by the server is dropped, and
 * a copy from a device in text mode first has its "fids" text rewritten into a JSON array.
 */
package com.garrevan.process.message;

import android.content.Intent;

import com.garrevan.process.ConnectionManager;
import com.garrevan.process.UserSession;
import com.garrevan.process.connection.Connection;
import com.garrevan.process.handler.JsonRequest;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 故障消息处理类。
 */
public class FaultMsgHandler extends JsonRequest {
	/**
	 * TAG
	 */
	public static final String TAG = "b";

	/**
	 * 校验来自设备的Fault消息
	 * @param json JSONObject对象
	 * @return 是否校验成功
	 */
	@Override
	public boolean validateJson(JSONObject json) throws JSONException {
		if (json == null) {
			Logger.error(TAG, "Fault消息返回的Json数据为空.");
			return false;
		}
		String deviceId = json.optString("from");
		Connection conn = ConnectionManager.getInstance().findConnection(deviceId);
		if (conn != null && conn.isLoginDone()) {
			// Dropping still returns true, so the relayed copy counts as handled.
			if (fromServer) {
				Logger.debug(TAG, "消息来自服务器，但是当前设备在局域网上线，忽略该消息！");
				return true;
			}
			else {
				if (conn.isTextMode()) {
					Logger.debug(TAG, "消息来自设备，处理该消息！");
					String fids = json.optString("fids");
					if (fids != null) {
						// Example: "3,7" is rebuilt as "[3,7]" and parsed into a two-element
						// array; a missing key yields "" from optString, which becomes "[]" and so
						// an empty array.
						String[] sFids = fids.split(",");
						StringBuilder sb = new StringBuilder();
						sb.append("[");
						for (int i = 0; i < sFids.length; ++i) {
							sb.append(sFids[i]);
							if (i < sFids.length - 1)
								sb.append(",");
						}
						sb.append("]");
						json.put("fids", new JSONArray(sb.toString()));
					}
				}
			}
		}

		if (MessageHub.context != null) {
			Intent intent = new Intent();
			intent.setAction("msgFault");
			intent.setPackage(MessageHub.context.getPackageName());
			intent.putExtra("msgDetailInfo", json.toString());
			intent.putExtra("userId", UserSession.currentUser.getUserId());
			intent.putExtra("isOfflineMsg", false);
			MessageHub.context.sendBroadcast(intent);
		}
		return true;
	}
}
