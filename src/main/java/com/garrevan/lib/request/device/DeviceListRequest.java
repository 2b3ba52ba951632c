/*
 * Fetches "/app/devices" and rebuilds local state from the reply. The "devs" array becomes Device
 * objects, with gateway entries adding their own sub-devices; each is pushed to DeviceManager,
 * then the whole list is synced and sorted. The "group" array becomes ItemSelection groups, saved
 * to DBUtil for the current user and cached in ServiceCache. A normal success end and both failure
 * hooks clear CloudCommands.initialized. Results and errors reach listeners as MessageHub messages
 * 2003, 2040 and 2008.
 */
package com.garrevan.lib.request.device;

import com.garrevan.lib.CloudApplication;
import com.garrevan.lib.domain.Device;
import com.garrevan.lib.request.BaseRequest2;
import com.garrevan.lib.service.CloudCommands;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.lib.service.ServiceCache;
import com.garrevan.lib.service.UserSession;
import com.garrevan.lib.util.AppState;
import com.garrevan.lib.util.DeviceViewUpdater;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;
import com.garrevan.tools.data.DBUtil;
import com.garrevan.tools.domain.ItemSelection;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询设备列表请求
 *
 */
public class DeviceListRequest extends BaseRequest2 {
	public DeviceListRequest(){
		this.httpMethod = "GET";
		this.urlPath = "/devices";
	}
	@Override
	public void onSuccess(JSONObject result) throws JSONException {
		// A reply with neither key counts as malformed. Stored devices are loaded if none are
		// held, 2040 is posted, and CloudCommands.initialized is left unchanged.
		if(!result.has("devs") && !result.has("group")){
			Logger.error(TAG, "查询设备列表返回数据格式有误.");
			clearDeviceCache();
			MessageHub.sendMessage(2040, "查询设备列表返回数据格式有误.");
			return;	
		}
		if(result.has("devs")){
			ArrayList<Device> deviceList = new ArrayList<Device>();
			JSONArray devices = result.getJSONArray("devs");
			for (int i = 0; i < devices.length(); i++) {
				JSONObject deviceJson = (JSONObject)devices.get(i);
				// An entry missing any of did, name, online or model is skipped with a 2040
				// message, and the loop goes on with the rest.
				if(deviceJson.has("did") && deviceJson.has("name")
						&& deviceJson.has("online") && deviceJson.has("model")){
					Device device = new Device();
					device.setId(deviceJson.getString("did"));
					device.setName(deviceJson.optString("name"));
					device.setModelId(deviceJson.optString("modelId"));
					device.setFirm(deviceJson.optString("firm"));
					device.setProduct(deviceJson.optString("product"));
					device.setModel(deviceJson.optString("model"));
					// Only an "online" value of 1 marks the device online; a missing value reads
					// as 0.
					device.setOnline(deviceJson.optInt("online") == 1);
					device.setResVer(deviceJson.optString("resVer"));
					device.setOrder(deviceJson.optInt("order"));
					device.setBindTime(deviceJson.optString("bindTime"));

					// msgId is the next hub sequence plus a random offset from 0 to 99, so a
					// sequence of 500 gives a value from 500 to 599.
					int random = (int) (Math.random() * 100);
					device.setMsgId(MessageHub.nextSequence() + random);
					// Top-level devices get pid "0". A gateway is changed to "1" below, and its
					// sub-devices take the gateway's did as pid.
					device.setPid("0");
					device.setLanPin(deviceJson.optString("lanPin"));
					DeviceManager.getInstance().updateDevice(device);
					deviceList.add(device);
					//需子设备
					if(deviceJson.has("gateway")){
						device.setGateway(true);
						device.setPid("1");
						if(deviceJson.has("devs")){
							JSONArray subDevices = deviceJson.getJSONArray("devs");
							for (int j = 0; j < subDevices.length(); j++) {
								Device subDevice = new Device();
								JSONObject subDeviceJson = (JSONObject)subDevices.get(j);
								if(subDeviceJson.has("sid") && subDeviceJson.has("name")
										&& subDeviceJson.has("online") && subDeviceJson.has("model")){
									subDevice.setId(subDeviceJson.optString("sid"));
									subDevice.setName(subDeviceJson.optString("name"));
									subDevice.setModelId(subDeviceJson.optString("modelId"));
									subDevice.setFirm(subDeviceJson.optString("firm"));
									subDevice.setProduct(subDeviceJson.optString("product"));
									subDevice.setModel(subDeviceJson.optString("model"));
									// Unlike the parent entry, this uses getInt, which throws
									// JSONException if "online" is not a number and ends the whole
									// parse.
									subDevice.setOnline(subDeviceJson.getInt("online") == 1);
									subDevice.setResVer(subDeviceJson.optString("resVer"));
									random = (int) (Math.random() * 100);
									subDevice.setMsgId(MessageHub.nextSequence()+random);
									subDevice.setPid(deviceJson.optString("did"));
									DeviceManager.getInstance().updateDevice(subDevice);
									deviceList.add(subDevice);
								}else{
									Logger.error(TAG, "网关中的设备列表中有错误的数据格式.");
									MessageHub.sendMessage(2040, "网关中的设备列表中有错误的数据格式.");
								}
							}
						}
					}
				}else{
					Logger.error(TAG, "设备列表返回结果中有错误的数据格式.");
					MessageHub.sendMessage(2040, "设备列表返回结果中有错误的数据格式.");
				}
			}
			// This runs after every entry is read, so syncDevices receives all accepted parents
			// and sub-devices in reply order.
			DeviceManager.getInstance().syncDevices(deviceList);

			DeviceManager.getInstance().sortByOrder();

			if(AppState.syncAfterDeviceList) {
				CloudCommands.sendSyncRequest();
			}

			// The flag is cleared before the loop, so each device held by DeviceManager is synced
			// once per time the flag is set.
			if(AppState.enabled){
				AppState.enabled = false;
				for(Device d : DeviceManager.getInstance().getDevices()){
					CloudApplication.cloudService.syncDevice(d);
				}
			}
		}
		if(result.has("group")){
			ArrayList<ItemSelection> groups = new ArrayList<ItemSelection>();
			JSONArray groupArray = result.getJSONArray("group");
			for(int i=0; i<groupArray.length(); i++){
				JSONObject groupJson = groupArray.getJSONObject(i);
				ItemSelection sel = new ItemSelection();
				// The group's numeric "id" is kept in the count field and used as the key when
				// saving its members.
				sel.setCount(groupJson.optInt("id"));
                sel.setLabel(groupJson.optString("name"));
				if(groupJson.has("dids")){
					HashSet<String> ids = new HashSet<String>();
					JSONArray didsJsonArray = groupJson.getJSONArray("dids");
					for(int j=0; j<didsJsonArray.length(); j++){
						ids.add(didsJsonArray.getString(j));
					}
					sel.setItems(ids);
				}
				// Members are saved per group inside the loop; the full group list is then saved
				// and replaces the cache. UserSession.currentUser must be set here.
				DBUtil.getInstance().saveGroupMembers(sel.getCount(), sel.getItems(), UserSession.currentUser.getUserId());
				groups.add(sel);
			}
			DBUtil.getInstance().saveGroups(groups, UserSession.currentUser.getUserId());
			ServiceCache.getInstance().replaceAll(groups);
		}

		MessageHub.sendMessage(2003,result);
		CloudCommands.initialized = false;
	}
	@Override
	public void onFailed() {
		Logger.error(TAG, "获取设备列表失败." + errorMessage);
		clearDeviceCache();
		MessageHub.sendMessage(2040, errorMessage);
		CloudCommands.initialized = false;
	}
	@Override
	protected void onConnectFailed(){
		// Only when attempt is at most 1 does this refresh the page, fall back to stored devices
		// and post 2008. Otherwise it only clears the flag.
		if(attempt<=1){
			DeviceViewUpdater.refreshPage();
			clearDeviceCache();
			MessageHub.sendMessage(2008, errorMessage);
		}
		CloudCommands.initialized = false;

	}
	private void clearDeviceCache(){
		// Stored devices are loaded only when DeviceManager holds none, so a failed refresh keeps
		// any list already in memory.
		if(DeviceManager.getInstance().isEmpty()){
			DeviceManager.getInstance().loadDevices();
		}
	}
}
