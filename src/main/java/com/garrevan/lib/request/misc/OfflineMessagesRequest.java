/*
 * Pulls up to 50 offline messages with a POST to /offMsgs. Each message with a known cmd is
 * replayed as a broadcast Intent whose action comes from that cmd, carrying the message JSON, the
 * current user id and an offline flag. When the response reports remaining messages,
 * CloudCommands.sendSyncRequest is called for another round. A connection failure refreshes the
 * page, and a server failure does nothing.
 */
package com.garrevan.lib.request.misc;

import android.content.Intent;

import com.garrevan.lib.request.BaseRequest2;
import com.garrevan.lib.service.CloudCommands;
import com.garrevan.lib.service.UserSession;
import com.garrevan.lib.util.DeviceViewUpdater;
import com.garrevan.tools.core.CodecUtils;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取离线消息
 * 
 */
public class OfflineMessagesRequest extends BaseRequest2 {

	private final int pageSize = 50;

	public OfflineMessagesRequest() {
		this.httpMethod = "POST";
		this.urlPath = "/offMsgs";

	}

	@Override
	public String buildParams() {
		// The count sent is the page size, 50, boxed as an Integer.
		return CodecUtils.toJson(new String[] { "count" }, new Object[] { (int) pageSize });
	}

	@Override
	protected void onSuccess(JSONObject json) throws JSONException {

		if (!json.has("data")) {
			Logger.error(TAG, "离线消息格式错误.");
			return;
		}

		// rest为剩余的消息条目
		JSONArray offlineMsgs = json.getJSONArray("data");
		// 采用隐请求方式，直接补发消息
		for (int i = 0; i < offlineMsgs.length(); i++) {
			JSONObject offlineMsg = offlineMsgs.getJSONObject(i);
			// Messages without cmd are skipped, and so is every message while MessageHub.context
			// is null. An unknown cmd such as "chat" leaves startAction null, so nothing is
			// broadcast.
			if (offlineMsg.has("cmd") && MessageHub.context != null) {
				String startAction = null;
				String cmd = offlineMsg.getString("cmd");
				if ("alarm".equals(cmd)) {
					startAction = "msgAlarm";
				} else if ("message".equals(cmd)) {
					startAction = "msgOfficial";
				} else if ("notify".equals(cmd)) {
					startAction = "msgNotify";
				} else if ("fault".equals(cmd)) {
					startAction = "msgFault";
				}
				if (startAction != null) {
					Intent intent = new Intent();
					intent.putExtra("msgDetailInfo", offlineMsg.toString());
					// UserSession.currentUser must be set here, since its user id is read for
					// every message that is broadcast.
					intent.putExtra("userId", UserSession.currentUser.getUserId());
					intent.putExtra("isOfflineMsg", true);
					intent.setAction(startAction);
					MessageHub.context.sendBroadcast(intent);
				}
			}
		}
		// optInt gives 0 when rest is missing, so a response without it ends the paging.
		int rest = json.optInt("rest");
		if (rest > 0) {
			// rest>0，表示还有离线消息，继续从服务器请求过来
			CloudCommands.sendSyncRequest();
		}
	}

	@Override
	protected void onConnectFailed() {
		DeviceViewUpdater.refreshPage();
	}

	@Override
	protected void onFailed() {

	}

}
