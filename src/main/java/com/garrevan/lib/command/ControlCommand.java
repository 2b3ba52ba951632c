/*
 * Builds and handles an "opt" request that writes values to a device's dvids; a sub-device is
 * addressed through its parent (to) with its own id in sid. Callers fill dvids and values, either
 * as arrays or as comma-separated strings, or a type and value pair, and buildJson turns them into
 * the outgoing JSON. A reply goes through onResponseData, which normalises old-format data, stores
 * the device status and pushes each value into the main and preview containers. showError
 * re-applies the stored values of the requested dvids, and onFinish refreshes them. The
 * requestCode status messages go out only while logEnabled is true.
 */
package com.garrevan.lib.command;

import com.garrevan.lib.action.Condition;
import com.garrevan.lib.action.DvidInfo;
import com.garrevan.lib.domain.Device;
import com.garrevan.lib.message.BaseMessage;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.lib.service.XmlContainer;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.DeviceViewUpdater;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备控制消息
 */
public class ControlCommand extends BaseMessage {

	private static final String TAG = "g";
	
	/**
	 * 设备标识列表
	 */
	private String[] dvids = null;

	/**
	 * 设备值列表
	 */
	private String[] values = null;

	/**
	 * dvid字符串
	 */
	private String dvidString = null;

	/**
	 * value字符串
	 */
	private String valueString = null;

	/**
	 * 更新完成后执行的条件
	 */
	private Condition condition = null;

	/**
	 * 设备id
	 */
	private String deviceId = null;

	/**
	 * 是否发送操作状态消息
	 */
	private boolean logEnabled = false;

	/**
	 * 操作状态消息附带的请求码
	 */
	private Integer requestCode = -1;

	/**
	 * 设备
	 */
	private Device device = null;

	/**
	 * 不带dvid的控制类型与值（菜谱启动）
	 */
	private String type = null;

	/**
	 * Paired with type; both are sent only when dvids is null and type is set.
	 */
	private String value = null;

	/**
	 * If the device id is unknown, none of to, sid, deviceId or device is assigned here.
	 */
	public ControlCommand(String deviceId) {
		// Uses the next sequence number as is, so a sequence number of 500 gives a mid of 500.
		mid = MessageHub.nextSequence();
		cmd = "opt";
		device = DeviceManager.getInstance().getDevice(deviceId);
		if (device != null) {
			if (device.isSubDevice()) {
				to = device.getPid();
				sid = device.getId();
			} else {
				to = device.getId();
			}
			this.deviceId = device.getId();
		}
	}

	@Override
	public boolean validate(byte[] mkey, byte[] miv) {
		return true;
	}

	@Override
	protected void onResponseData(JSONObject data) throws JSONException {
		// A sub-device reply arrives from the parent, so sid, when present, overrides from as the
		// device to update.
		deviceId = data.optString("from");
		if (data.has("sid")) {
			deviceId = data.getString("sid");
		}
		Device device = DeviceManager.getInstance().getDevice(deviceId);
		// Virtual ids are not held by getDevice, so they fall back to the cached-device lookup.
		if (device == null && deviceId.startsWith("_virtual_")) {
			device = DeviceManager.getInstance().findCachedDevice(deviceId);
		}
		if (device == null) {
			return;
		}
		// Old devices on the LAN report a "values" array of dvid/value objects; it is rewritten as
		// an "as" map, e.g. [{"dvid":"3","value":"1"}] becomes {"3":"1"}, so the rest of the
		// method reads one format.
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
			}
		}
		// A reply with no "as" is handled as a failure, so showError re-applies the stored values
		// of the requested dvids.
		if (!data.has("as")) {
			showError();
			Logger.error(TAG, "设备上报数据格式错误");
			return;
		}
		if (logEnabled) {
			MessageHub.sendMessage(2051, requestCode);
		}
		// Status is stored before the LAN check, so a WAN reply for a LAN-online device still
		// updates the stored status but skips the view updates and the broadcast.
		device.updateStatus(data);
		if (device.isLanOnline() && fromWan) {
			Logger.info(TAG, "消息来自服务器，但是当前设备在局域网上线，忽略该消息！");
			return;
		}
		JSONObject as = data.getJSONObject("as");
		reportSpecialDvids(device, as);
		// Every value is first written silently by applyStatus; the loop below then applies each
		// one again with updateValue.
		applyStatus(device, as);
		Iterator<String> iterator = as.keys();
		int index = 0;
		while (iterator.hasNext()) {
			// Only the first key is non-transitional, so the condition can run once per container.
			// If that first dvid is missing from a container, the condition does not run for that
			// container.
			boolean transition = index > 0;
			String dvid = iterator.next();
			String value = as.getString(dvid);
			updateDvid(device.getMainContainer(), dvid, value, transition);
			updateDvid(device.getPreviewContainer(), dvid, value, transition);
			index++;
		}
		MessageHub.sendMessage(2061, data.toString());
	}

	@Override
	protected void showError() {
		DeviceViewUpdater.refreshPage();
		DeviceViewUpdater.showMessage(errorMessage);
		if (logEnabled) {
			MessageHub.sendMessage(2052, requestCode);
		}
		Device device = DeviceManager.getInstance().getDevice(deviceId);
		if (device == null) {
			return;
		}
		XmlContainer mainXmlContainer = device.getMainContainer();
		// Each requested dvid has its currently stored value applied again, so the view drops the
		// value the failed request tried to set. With dvids null, nothing is re-applied.
		if (mainXmlContainer != null && dvids != null) {
			for (String dvid : dvids) {
				DvidInfo dvidInfo = mainXmlContainer.getDvidInfo(dvid);
				if (dvidInfo != null) {
					Logger.error(TAG, "由于操作失败，设备的状态值还原.");
					dvidInfo.updateValue(dvidInfo.getValue());
				}
			}
		}
		XmlContainer previewContainer = device.getPreviewContainer();
		if (previewContainer != null && dvids != null) {
			for (String dvid : dvids) {
				DvidInfo dvidInfo = previewContainer.getDvidInfo(dvid);
				if (dvidInfo != null) {
					Logger.error(TAG, "由于操作失败，设备的状态值还原.");
					dvidInfo.updateValue(dvidInfo.getValue());
				}
			}
		}
	}

	@Override
	public void onFinish() {
		DeviceViewUpdater.refreshPage();
		if (logEnabled) {
			MessageHub.sendMessage(2053, requestCode);
		}
		Device device = DeviceManager.getInstance().getDevice(deviceId);
		if (device == null) {
			return;
		}
		XmlContainer previewContainer = device.getPreviewContainer();
		XmlContainer mainContainer = device.getMainContainer();
		// Only the dvids this command sent are refreshed, first in the preview container and then
		// in the main one.
		if (previewContainer != null && dvids != null) {
			for (String dvid : dvids) {
				DvidInfo dvidInfo = AppUtils.getDvidInfo(previewContainer,
						dvid);
				if (dvidInfo != null) {
					dvidInfo.refresh();
				}
			}
		}
		if (mainContainer != null && dvids != null) {
			for (String dvid : dvids) {
				DvidInfo dvidInfo = AppUtils.getDvidInfo(mainContainer, dvid);
				if (dvidInfo != null) {
					dvidInfo.refresh();
				}
			}
		}
	}

	/**
	 * Writes values with setValue rather than updateValue. A dvid missing from a container is
	 * skipped for that container only.
	 */
	private void applyStatus(Device device, JSONObject as) throws JSONException {
		Iterator<String> iterator = as.keys();
		while (iterator.hasNext()) {
			String dvid = iterator.next();
			String value = as.getString(dvid);
			DvidInfo previewDvidInfo = AppUtils.getDvidInfo(
					device.getPreviewContainer(), dvid);
			if (previewDvidInfo != null) {
				previewDvidInfo.setValue(value);
			}
			DvidInfo mainDvidInfo = AppUtils.getDvidInfo(
					device.getMainContainer(), dvid);
			if (mainDvidInfo != null) {
				mainDvidInfo.setValue(value);
			}
		}
	}

	/**
	 * 控制更新dvid
	 * 
	 * @param transition
	 *            是否是过渡值
	 */
	private void updateDvid(XmlContainer xmlContainer, String dvid,
			String value, boolean transition) throws JSONException {
		if (xmlContainer == null || dvid == null || value == null) {
			return;
		}
		DvidInfo dvidInfo = AppUtils.getDvidInfo(xmlContainer, dvid);
		if (dvidInfo == null) {
			return;
		}
		// The level is reset to "0" before the value is applied.
		dvidInfo.setLevel("0");
		dvidInfo.updateValue(value);
		DeviceViewUpdater.refreshPage();
		if (condition != null && !transition) {
			DeviceViewUpdater.runCondition(xmlContainer, condition);
		}
	}

	@Override
	public String buildJson() {
		// The type/value form is used only when no dvids are set; it carries no "as" map.
		if (dvids == null && type != null) {
			return AppUtils.buildJson(new String[] { "to", "sid", "cmd", "mid", "type", "value" },
					new Object[] { to, sid, cmd, mid, type, value });
		}
		// Mismatched lists give null. For example, setDvidString("1,2") with setValueString("5")
		// gives lengths 2 and 1.
		if (dvids == null || values == null || dvids.length != values.length) {
			return null;
		}
		// An old device reached over the LAN takes a single dvid/value pair, so only the first
		// entry is sent and any others are dropped.
		if (device != null && device.isOld() && device.isLanOnline()) {
			return AppUtils.buildJson(new String[] { "to", "cmd", "mid",
					"dvid", "value" }, new Object[] { to, cmd, mid, dvids[0],
					values[0] });
		} else {
			try {
				JSONObject as = new JSONObject();
				for (int i = 0; i < dvids.length; i++) {
					// With a duplicate dvid, the later value overwrites the earlier one in "as".
					as.put(dvids[i], values[i]);
				}
				return AppUtils.buildJson(new String[] { "to", "sid", "cmd",
						"mid", "as" }, new Object[] { to, sid, cmd, mid, as });
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	public void setDvids(String[] dvids) {
		this.dvids = dvids;
	}

	public void setValues(String[] values) {
		this.values = values;
	}

	public void setCondition(Condition condition) {
		this.condition = condition;
	}

	public String getDvidString() {
		return dvidString;
	}

	public void setDvidString(String dvidString) {
		// Passing null leaves the previously set dvids in place. split drops trailing empty items,
		// so "1,2," gives ["1","2"].
		this.dvidString = dvidString;
		if (dvidString != null) {
			this.dvids = dvidString.split(",");
		}
	}

	public String getValueString() {
		return valueString;
	}

	public void setValueString(String valueString) {
		this.valueString = valueString;
		if (valueString != null) {
			this.values = valueString.split(",");
		}
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getCommand() {
		return cmd;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * 上报特殊dvid（16、25、24）的值
	 */
	private void reportSpecialDvids(Device device, JSONObject as)
			throws JSONException {
		// Runs only for products accepted by AppUtils.isSupportedProduct. Each listed dvid is sent
		// on its own as {"aid":dvid,"value":value}.
		if (device == null || as == null) {
			return;
		}
		if (!AppUtils.isSupportedProduct(device)) {
			return;
		}
		Iterator<String> iterator = as.keys();
		while (iterator.hasNext()) {
			String dvid = iterator.next();
			String value = as.optString(dvid);
			if (dvid == null || value == null) {
				continue;
			}
			if ("16".equals(dvid) || "25".equals(dvid) || "24".equals(dvid)) {
				JSONObject json = new JSONObject();
				json.put("aid", dvid);
				json.put("value", value);
				MessageHub.getInstance();
				MessageHub.sendMessage(2063, json);
			}
		}
	}
}
