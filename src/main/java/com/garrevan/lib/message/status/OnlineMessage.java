package com.garrevan.lib.message.status;

import com.garrevan.lib.message.BaseMessage;
import com.garrevan.lib.service.DeviceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制服务器通知：设备在外网上线（{"cmd":"online","from":did}）。
 */
public class OnlineMessage extends BaseMessage {

	public OnlineMessage() {
		cmd = "online";
	}

	@Override
	protected void onResponseData(JSONObject data) throws JSONException {
		if (did != null && did.length() > 0) {
			DeviceManager.getInstance().setOnline(did, true);
		}
	}
}
