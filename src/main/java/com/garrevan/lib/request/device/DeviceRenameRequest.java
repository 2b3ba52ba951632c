/*
 * Sends a PUT to /device/<id> whose JSON body holds the new name and a sid. On success it copies
 * the new name into the cached device, into the local database row for the current user and into
 * the device views, then posts message 2011. Both failure callbacks post message 2012 with the
 * error text.
 */
package com.garrevan.lib.request.device;

import android.content.ContentValues;

import com.garrevan.lib.domain.Device;
import com.garrevan.lib.request.BaseRequest2;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.lib.service.UserSession;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.DeviceViewUpdater;
import com.garrevan.tools.core.MessageHub;
import com.garrevan.tools.data.DBUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRenameRequest extends BaseRequest2 {

	private String deviceId;
	private String deviceName;
	/**
	 * Stays null when the two-argument constructor is used, and is then passed to buildJson
	 * unchanged.
	 */
	private String sid;

	public DeviceRenameRequest(String deviceId, String deviceName) {
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.httpMethod = "PUT";
		this.urlPath = "/device/" + deviceId;
	}

	public DeviceRenameRequest(String deviceId, String deviceName, String sid) {
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.sid = sid;
		this.httpMethod = "PUT";
		this.urlPath = "/device/" + deviceId;
	}

	@Override
	public String buildParams() {
		return AppUtils.buildJson(new String[] { "name", "sid" }, new Object[] { deviceName, sid });
	}

	@Override
	protected void onSuccess(JSONObject json) throws JSONException {
		// The local updates run only if DeviceManager already holds the device; otherwise only the
		// success message is sent.
		Device device = DeviceManager.getInstance().getDevice(deviceId);
		if (device != null) {
			device.setName(deviceName);
			ContentValues values = new ContentValues();
			values.put("NAME", deviceName);
			// The row is keyed by device id and the logged-in user's id, so
			// UserSession.currentUser must be set when this runs.
			DBUtil.getInstance().updateDevice(device.getId(), values, UserSession.currentUser.getUserId());
			DeviceViewUpdater.dispatchDeviceAction(deviceId, deviceName);
		}
		MessageHub.sendMessageId(2011);
	}

	@Override
	protected void onFailed() {
		MessageHub.sendMessage(2012, errorMessage);
	}

	@Override
	protected void onConnectFailed() {
		MessageHub.sendMessage(2012, errorMessage);
	}
}
