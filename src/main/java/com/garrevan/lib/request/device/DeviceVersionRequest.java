/*
 * Fetches version info for one device with a GET to /device/version/<id>. It marks the device view
 * as upgradable ("1") or not ("0"), stores the whole response on the cached device and posts it as
 * message 9046. Failures post 9047 with the error text.
 */
package com.garrevan.lib.request.device;

import com.garrevan.lib.domain.Device;
import com.garrevan.lib.request.BaseRequest2;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.lib.util.DeviceViewUpdater;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询设备版本信息
 * 
 */
public class DeviceVersionRequest extends BaseRequest2 {

	public static final String deviceVersionTag = "k";
	public String deviceId;

	public DeviceVersionRequest(String deviceId) {
		this.deviceId = deviceId;
		this.httpMethod = "GET";
		this.urlPath = "/device/version/" + deviceId;
	}

	@Override
	protected void onSuccess(JSONObject json) throws JSONException {
		// A response with neither a device nor a module section is logged and dropped, so no view
		// update, stored message or 9046 follows.
		if (!json.has("device") && !json.has("module")) {
			Logger.error(deviceVersionTag, "查询版本信息，数据返回异常.");
			return;
		}
		boolean upgradeFlag = false;
		if (json.has("device") && json.getJSONObject("device").has("newVer")) {
			// 如果设备版本中有newVer，则说明可升级
			DeviceViewUpdater.updateDeviceInfo(deviceId, "1");
			upgradeFlag = true;
		}
		// The module section is checked only when the device section did not already flag an
		// upgrade. If the device has no newVer but the module does, updateDeviceInfo is called
		// once with "1".
		if (!upgradeFlag && json.has("module") && json.getJSONObject("module").has("newVer")) {
			// 如果模组版本中有newVer，则说明可升级
			DeviceViewUpdater.updateDeviceInfo(deviceId, "1");
			upgradeFlag = true;
		}
		if (!upgradeFlag) {
			// 设备和模组都没有升级标
			DeviceViewUpdater.updateDeviceInfo(deviceId, "0");
		}
		// 重置升级消息
		Device device = DeviceManager.getInstance().getDevice(deviceId);
		if (device != null) {
			// The full response is stored as the upgrade message even when no upgrade was found,
			// and it replaces any earlier one.
			device.setUpgradeMsg(json);
		}

		MessageHub.sendMessage(9046, json);
	}

	@Override
	protected void onFailed() {
		MessageHub.sendMessage(9047, errorMessage);
	}

	@Override
	protected void onConnectFailed() {
		MessageHub.sendMessage(9047, errorMessage);
	}
}
