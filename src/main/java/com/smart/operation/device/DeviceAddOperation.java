/*
 * Registers one device with the SDK by sending a device_add request built from a stored equipment
 * record. The constructor converts the record into the SDK's field set once, and buildRequest
 * writes those fields plus a subdevice flag that is always 0. The conversion reverses the mapping
 * in ProbeListOperation.parseProbeList, so both must keep the same reserved-field slots.
 */
package com.smart.operation.device;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.smart.model.DBLocalEquipModel;
import com.smart.model.EntitySDKOpDeviceAddBL;

public class DeviceAddOperation extends BaseBLOperation {

	private final String logTag=DeviceAddOperation.class.getSimpleName();
	private final int apiId = 12;
	private final String command = "device_add";
	private final int subdeviceFlag = 0;
	private EntitySDKOpDeviceAddBL deviceInfo;
	
	
	
	public DeviceAddOperation(Context ctx,DBLocalEquipModel model) {
		super(ctx);

		deviceInfo = convertModel(model);
	}

	@Override
	String buildRequest() {
		JsonObject json = new JsonObject();
		json.addProperty("api_id", apiId);
		json.addProperty("command", command);
		if(deviceInfo != null){
			json.addProperty("mac", deviceInfo.getMac());
	        json.addProperty("type", deviceInfo.getType());
	        json.addProperty("name", deviceInfo.getName());
	        json.addProperty("lock", deviceInfo.getLock());
	        json.addProperty("password", deviceInfo.getPassword());
	        json.addProperty("id", deviceInfo.getId());
	        json.addProperty("subdevice", subdeviceFlag);
	        json.addProperty("key", deviceInfo.getKey());
	        Log.i("dawn", logTag +" device bl tostring = "+deviceInfo.toString());
		}
		
		return json.toString();
	}
	
	/**
	 * Reserved slots: 1 holds the key, 6 the lock, 7 the id and 8 the password. A null model
	 * yields an entity with no fields set.
	 */
	public EntitySDKOpDeviceAddBL convertModel(DBLocalEquipModel model){
		EntitySDKOpDeviceAddBL bl = new EntitySDKOpDeviceAddBL();
		if(model == null){
			return bl;
		}
		bl.setId(model.device_reserved7);
		bl.setKey(model.device_reserved1);
		bl.setLock(model.device_reserved6);
		bl.setMac(model.device_mac);
		bl.setName(model.device_name);
		bl.setPassword(model.device_reserved8);
		bl.setType(mapDeviceType(model.device_type));
		return bl;
	}
	/**
	 * Turns the app's type name into the SDK's code string; for example, "BL_RM" becomes "10002".
	 * Any other name, including null, gives "".
	 */
	private String mapDeviceType(String deviceType){
		if("BL_A1".equals(deviceType)){
			return "10004";
		}else if("BL_SP".equals(deviceType)){
			return "10001";
		}else if("BL_SPMini".equals(deviceType)){
			return "10016";
		}else if("BL_SPMiniV2".equals(deviceType)){
			return "10024";
		}else if("BL_RM".equals(deviceType)){
			return "10002";
		}else if("BL_RM_PRO".equals(deviceType)){
			return "10026";
		}
		return "";
	}
	
	
}
