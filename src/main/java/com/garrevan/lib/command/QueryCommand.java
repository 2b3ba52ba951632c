/*
 * Sends a LAN-only "query" for a device's current status and applies the reply to the device and
 * its views. The constructor resolves the target: a sub-device is addressed through its parent,
 * and a virtual id is looked up among cached devices. onResponseData reads the wan flag, rewrites
 * old-format replies ("values", "acts", "fids") into the current shape, applies any sub-device
 * entries under "devs", then calls applyStatus. applyStatus stores the status, pushes values into
 * both containers, and updates the OTA status and faults. A failure marks the device queryFailed
 * and sends message 2009.
 */
package com.garrevan.lib.command;

import android.text.TextUtils;

import com.garrevan.lib.action.DvidInfo;
import com.garrevan.lib.domain.Device;
import com.garrevan.lib.message.BaseMessage;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.lib.service.XmlContainer;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.DeviceViewUpdater;
import com.garrevan.lib.util.FaultUtil;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;
import com.garrevan.tools.domain.DeviceInfo2;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备查询消息
 */
public class QueryCommand extends BaseMessage {

	private static final String TAG = "h";

	private Device device = null;

	/**
	 * 构造查询消息
	 * 
	 * @param did
	 *            设备id
	 */
	public QueryCommand(String did) {
		cmd = "query";
		// This query is marked lanOnly.
		lanOnly = true;
		device = DeviceManager.getInstance().getDevice(did);
		if (device != null) {
			if (device.isSubDevice()) {
				to = device.getPid();
				sid = device.getId();
			} else {
				to = device.getId();
			}
		} else if (did.startsWith("_virtual_")) {
			device = DeviceManager.getInstance().findCachedDevice(did);
			if (device != null) {
				to = device.getId();
			}
		}
	}

	@Override
	protected void onResponseData(JSONObject data) throws JSONException {
		Device device = findDevice();
		if (device == null) {
			return;
		}
		// The reply counts as WAN only when "wan" is exactly 1. Sub-device entries later reuse
		// this flag.
		fromWan = data.optInt("wan", 0) == 1;
		if (device.isOld() && !fromWan) {
			if (data.has("values")) {
				JSONObject as = new JSONObject();
				JSONArray values = data.getJSONArray("values");
				for (int i = 0; i < values.length(); i++) {
					JSONObject kv = (JSONObject) values.get(i);
					as.put(kv.getString("dvid"), kv.getString("value"));
				}
				data.remove("values");
				data.put("as", as);
				// Renames actsid to id and leftTime to left inside "acts". Like the fids rewrite,
				// this happens only when the reply had "values".
				if (data.has("acts")) {
					JSONObject act = data.getJSONObject("acts");
					act.put("id", act.optString("actsid"));
					act.put("left", act.optString("leftTime"));
					act.remove("actsid");
					act.remove("leftTime");
				}
				// A comma string such as "3,7" is wrapped as "[3,7]" and parsed into a JSONArray
				// for FaultUtil.
				String fids = data.optString("fids");
				if (!TextUtils.isEmpty(fids)) {
					String[] fidArr = fids.split(",");
					StringBuilder sb = new StringBuilder();
					sb.append("[");
					for (int i = 0; i < fidArr.length; i++) {
						sb.append(fidArr[i]);
						if (i < fidArr.length - 1) {
							sb.append(",");
						}
					}
					sb.append("]");
					data.put("fids", new JSONArray(sb.toString()));
				}
			}
		}
		// Sub-devices are applied before the parent's "as" check, so they update even when the
		// parent's own data is invalid.
		applySubDevices(data);
		DeviceViewUpdater.refreshPage();
		if (!data.has("as")) {
			Logger.error(TAG, "无效的查询结果返回.");
			// 查询返回数据格式错误
			device.setQueryFailed(true);
			MessageHub.sendMessageId(2009);
			return;
		}
		applyStatus(device, data);
		MessageHub.sendMessageId(2004);
		MessageHub.sendMessage(2061, data.toString());
	}

	@Override
	protected void showError() {
		Device device = findDevice();
		if (device != null) {
			device.setQueryFailed(true);
		}
		DeviceViewUpdater.showMessage(errorMessage);
		MessageHub.sendMessageId(2009);
	}

	private void updateDvid(XmlContainer container, String dvid, String value,
			boolean needRefresh) throws JSONException {
		if (container == null || dvid == null || value == null) {
			return;
		}
		DvidInfo info = AppUtils.getDvidInfo(container, dvid);
		if (info == null) {
			return;
		}
		info.setLevel("0");
		// needRefresh chooses between updateValue, which pushes the value to the view, and
		// setValue, which only stores it.
		if (needRefresh) {
			info.updateValue(value);
		} else {
			info.setValue(value);
		}
	}

	public void applyStatus(Device device, JSONObject data) throws JSONException {
		device.setStatus(data);
		// In two passes, every dvid first has its value stored silently, and then each one is
		// applied again with updateValue, so no refresh sees a mix of old and new values. A
		// ConcurrentModificationException is only logged, and the OTA and fault handling below
		// still runs.
		try {
			JSONObject as = device.getStatus().getJSONObject("as");
			Iterator<String> iterator = as.keys();
			while (iterator.hasNext()) {
				String dvid = iterator.next();
				String value = as.getString(dvid);
				updateDvid(device.getMainContainer(), dvid, value, false);
				updateDvid(device.getPreviewContainer(), dvid, value, false);
			}
			iterator = as.keys();
			while (iterator.hasNext()) {
				String dvid = iterator.next();
				String value = as.getString(dvid);
				updateDvid(device.getMainContainer(), dvid, value, true);
				updateDvid(device.getPreviewContainer(), dvid, value, true);
			}
		} catch (ConcurrentModificationException e) {
			Logger.error(TAG, e.getMessage());
		}
		if (data.has("ota")) {
			JSONArray ota = data.getJSONArray("ota");
			// The OTA array must hold exactly three entries, and its middle one is the status; for
			// example, [a, 2, b] sets an OTA status of 2.
			if (ota != null && ota.length() == 3) {
				int otaStatus = ota.getInt(1);
				device.setOtaStatus(otaStatus);
			}
		}
		if (data.has("fids")) {
			List<DeviceInfo2> deviceList = FaultUtil.updateFaults(device,
					fromWan, data.optJSONArray("fids"), false);
			// When FaultUtil returns null, no fault messages are sent.
			if (deviceList != null) {
				MessageHub.sendMessage(9055, deviceList);
				MessageHub.sendMessage(2069, data.toString());
				Logger.info(TAG, "故障已从QueryDeviceMessage发送");
			}
		} else {
			if (device != null) {
				DeviceViewUpdater.updateDeviceStatus(device, "0", "");
				device.updateStatus(String.valueOf(1007), "0");
			}
		}
	}

	/**
	 * 处理子设备的在线状态和数据
	 */
	private void applySubDevices(JSONObject root) throws JSONException {
		if (!root.has("devs")) {
			return;
		}
		JSONArray devs = root.getJSONArray("devs");
		for (int i = 0; i < devs.length(); i++) {
			JSONObject kv = (JSONObject) devs.get(i);
			// An entry lacking sid, online or "as", or naming an unknown sub-device, is skipped.
			if (kv.has("sid") && kv.has("online") && kv.has("as")) {
				Device subDevice = DeviceManager.getInstance().getDevice(
						kv.getString("sid"));
				if (subDevice == null) {
					continue;

				}
				boolean online = kv.getInt("online") != 0;
				// When the entry is online, setOnline is called with true if the parent isOnline
				// and with false if the parent isLanOnline. When the entry is offline, setOffline
				// is called with both flags.
				if (online) {
					Device parentDevice = DeviceManager.getInstance()
							.getDevice(subDevice.getPid());
					if (parentDevice != null) {
						if (parentDevice.isOnline()) {
							DeviceManager.getInstance().setOnline(
									subDevice.getId(), true);
						}
						if (parentDevice.isLanOnline()) {
							DeviceManager.getInstance().setOnline(
									subDevice.getId(), false);
						}
					}
				} else {
					DeviceManager.getInstance().setOffline(subDevice.getId(),
							false);
					DeviceManager.getInstance().setOffline(subDevice.getId(),
							true);
				}
				applyStatus(subDevice, kv);
			}
		}
	}

	@Override
	public void onFinish() {
		// Acts only while retryCount is below 1; it then marks the query failed and sends message
		// 2010.
		if (retryCount < 1) {
			if (device != null) {
				device.setQueryFailed(true);
			}
			DeviceViewUpdater.refreshPage();
			MessageHub.sendMessageId(2010);
		}
	}

	private Device findDevice() {
		// sid is preferred over to, so a sub-device resolves to itself rather than to its parent.
		String target = to;
		if (sid != null)
			target = sid;
		Device device = null;
		if (target != null) {
			if (target.startsWith("_virtual_")) {
				device = DeviceManager.getInstance()
						.findCachedDevice(target);
			} else {
				device = DeviceManager.getInstance().getDevice(target);
			}
		}
		return device;
	}
}
