/*
 * Turns a device's raw fault-id array into DeviceInfo2 entries and writes fault status into the
 * cached Device. It first copies firm, product and model from ProductCatalog onto the device. It
 * then reads the model folder's faults.json and fills each entry's push code, title and info from
 * items whose "id" matches. Along the way it joins the ids into a comma string and collects the
 * titles and info into one message. Both are pushed through DeviceViewUpdater and into status keys
 * "1007" and "1008", and the raw array is kept under "fids".
 */
package com.garrevan.lib.util;

import android.text.TextUtils;

import com.garrevan.lib.domain.Category;
import com.garrevan.lib.domain.Device;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.domain.BaseDevice;
import com.garrevan.tools.domain.DeviceInfo2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaultUtil {
	private static final String TAG = "k";

	/**
	 * 根据设备的Fids集合，刷新设备缓存。
	 * @return 故障列表
	 * @throws JSONException
	 */
	public static List<DeviceInfo2> updateFaults(BaseDevice device, boolean prop_trigger, JSONArray allFaults, boolean reverseFloatingFault) throws JSONException {
		// Returns null when the device, allFaults or the device's model folder is missing or
		// empty, or when a server-triggered update arrives for a LAN-online device; otherwise
		// returns one entry per id in allFaults, in order.
		if (device == null) {
			return null;
		}
		if (allFaults == null) {
			Logger.error(TAG, "Fids字段为空.");
			return null;
		}
	
		String did = device.getId();
		Logger.debug(TAG, "did=" + did);
		//设置device的firm/product/model
		Category metaCategory = ProductCatalog.getInstance().getCategory(device.getModelId());
		if (metaCategory != null) {
			device.setFirm(metaCategory.getFirm());
			device.setProduct(metaCategory.getProduct());
			device.setModel(metaCategory.getModel());
		}
		String modelFolder = device.getFolderName();
		if (TextUtils.isEmpty(modelFolder)) {
			Logger.debug(TAG, "FaultMessage json folder is null or \"\"");
			return null;
		}
		if (device.isLanOnline() && prop_trigger){
			Logger.debug(TAG, "消息来自服务器，但是当前设备在局域网上线，忽略该消息！");
			return null;
		}		
		// readTextFile gives null when storage is unmounted or the file is absent; faultItems then
		// stays null and the ids are returned without details. An unparsable file throws
		// JSONException out of this method.
		String faultJson = FileUtil.readTextFile(modelFolder, "faults.json");
		JSONArray faultItems = null;
		if (faultJson != null) {
			faultItems = new JSONArray(faultJson);
		}

		List<DeviceInfo2> faultList = new ArrayList<DeviceInfo2>();
		StringBuilder faultMsg = new StringBuilder();
		StringBuilder faults = new StringBuilder();
		for (int i = 0; i < allFaults.length(); i++) {
			DeviceInfo2 faultBean = new DeviceInfo2();
			// optInt gives 0 for an entry that is not a number, so such an entry becomes label
			// "0".
			faultBean.setLabel(String.valueOf(allFaults.optInt(i)));
			faultBean.setDetail(did);
			faults.append(String.valueOf(allFaults.optInt(i)));
			// Commas go only between ids: [3, 12] builds "3,12" and [-1] builds "-1".
			if( i <  allFaults.length()-1)
				faults.append(",");
			//如果配置文件找不到该故障ID的详细信息，ID也将保存。
			if (faultItems != null) {
				for (int j = 0; j < faultItems.length(); j++) {
					JSONObject faultMsgItem = faultItems.getJSONObject(j);
					Logger.info(TAG, "item:" + faultMsgItem);
					// The label is a String, so only an "id" stored as a JSON string such as "12"
					// can match it. An item without "id" makes get throw JSONException.
					if(faultBean.getLabel() != null && faultBean.getLabel().equals(faultMsgItem.get("id"))) {
						if (faultMsgItem.has("push"))
							faultBean.setCode(faultMsgItem.getInt("push"));
						if (faultMsgItem.has("title")) {
							faultBean.setAddress(faultMsgItem.getString("title"));
							// If several items share an id, each one appends text and the last
							// one's fields win on the bean.
							faultMsg.append(faultMsgItem.getString("title"));
							faultMsg.append("\n");
						}
						if (faultMsgItem.has("info")) {
							faultBean.setNote(faultMsgItem.getString("info"));
							faultMsg.append(faultMsgItem.getString("info"));
							faultMsg.append("\n\n");
						}
					}
				}
			}
			faultList.add(faultBean);
		}
		Device dev = DeviceManager.getInstance().getDevice(did);
		Logger.debug(TAG, "device:" + dev);
		Logger.debug(TAG, "faults.toString():" + faults.toString());

		// The string is empty when allFaults has no entries and "-1" when its only entry is -1.
		// Both clear the display and set status "1007" to "0".
		if ("".equals(faults.toString()) || "-1".equals(faults.toString())){
			if (dev != null) {
				DeviceViewUpdater.updateDeviceStatus(dev, "0", "");
				dev.updateStatus(String.valueOf(1007), "0");
			}
			Logger.debug(TAG, "FaultUtil device无故障内存更新");	
		}
		else if (!faultList.isEmpty()) {
			if (dev != null) {
				DeviceViewUpdater.updateDeviceStatus(dev, faults.toString(), faultMsg.toString());
				dev.updateStatus(String.valueOf(1007), faults.toString());		
				dev.updateStatus(String.valueOf(1008), faultMsg.toString());
			}
			Logger.debug(TAG, "FaultUtil故障内存更新");
		}
		if (dev != null && !reverseFloatingFault) {
			//保存原始Fids到设备状态
			dev.getStatus().put("fids", allFaults);
		}
		return faultList;
	}

}
