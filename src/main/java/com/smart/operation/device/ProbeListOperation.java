/*
 * Asks the SDK for the devices it has discovered and turns the reply into local equipment records.
 * buildRequest sends only probe_list (api_id 11). The caller passes the returned JSON to
 * parseProbeList, which maps each entry's SDK type code through toDeviceType and sets a default
 * display name with fillDeviceName. The key, lock, id and password go into reserved fields that
 * DeviceAddOperation reads back.
 */
package com.smart.operation.device;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.smart.model.DBLocalEquipModel;
import com.smart.model.EntitySDKOpDeviceAddBL;
import com.melvetra.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProbeListOperation extends BaseBLOperation {

	private final String logTag=ProbeListOperation.class.getSimpleName();
	private final int apiId=11;
	private final String command="probe_list";
	
	public ProbeListOperation(Context ctx) {
		super(ctx);
	}

	@Override
	String buildRequest() {
		JsonObject json = new JsonObject();
		json.addProperty("api_id", apiId);
		json.addProperty("command", command);
		return json.toString();
	}

	/**
	 * Returns null for a blank reply, a non-zero or unreadable code, or a blank or empty list.
	 * Otherwise it returns one model per entry, in reply order.
	 */
	public List<DBLocalEquipModel> parseProbeList(String jsonString){
		String listStrs = null;
		if(StringUtils.isBlank(jsonString)){
			return null;
		}
		try{
			Log.i("dawn", logTag+" probe list result length = "+jsonString.length());
			 JSONObject jsonObject = new JSONObject(jsonString);
			 // getInt throws if code is missing or not numeric; the catch then leaves listStrs
			 // null, so the method returns null.
			 if(jsonObject.getInt("code") == 0){
				 listStrs = jsonObject.getString("list");
			 }
				
		}catch(Exception e){
			e.printStackTrace();
		}
		if(StringUtils.isBlank(listStrs)){
			return null;
		}
		List<DBLocalEquipModel> deviceList = new ArrayList<DBLocalEquipModel>();
		Type listType = new TypeToken<ArrayList<EntitySDKOpDeviceAddBL>>(){}.getType();
		Gson gson = new GsonBuilder().create();
		List<EntitySDKOpDeviceAddBL> tempList = gson.fromJson(listStrs, listType);
		if(tempList == null || tempList.size() == 0){
			return null;
		}
		for(int i=0; i<tempList.size(); i++){
			DBLocalEquipModel deviceModel = new DBLocalEquipModel();
			EntitySDKOpDeviceAddBL tempBeanBL = tempList.get(i);
			deviceModel.device_mac = tempBeanBL.getMac();
			// Every discovered device gets the same fixed origin labels and the account stored at
			// the time of parsing.
			deviceModel.device_where_ch = "博联";
			deviceModel.device_where_en = "bolian";
			deviceModel.username = getUserAcct();
			deviceModel.device_type =  toDeviceType(tempBeanBL.getType());
			// These are the same slots that DeviceAddOperation.convertModel reads (1 key, 6 lock,
			// 7 id, 8 password), so a probed model can be passed straight to device_add.
			deviceModel.device_reserved1 = tempBeanBL.getKey();
			deviceModel.device_reserved6 = tempBeanBL.getLock();
			deviceModel.device_reserved7 = tempBeanBL.getId();
			deviceModel.device_reserved8 = tempBeanBL.getPassword();
			deviceModel = fillDeviceName(deviceModel,tempBeanBL);
			deviceList.add(deviceModel);
		}
		return deviceList;
	}
	/**
	 * Unknown codes pass through unchanged; for example, "20000" stays "20000". "30014" maps to
	 * BL_SPMini3, which has no case in DeviceAddOperation.mapDeviceType.
	 */
	public String toDeviceType(String blCode){
		String type = blCode;
		if("10001".equals(blCode)){
			type = "BL_SP";
		}else if("10016".equals(blCode)){
			type = "BL_SPMini";
		}else if("10024".equals(blCode)){
			type = "BL_SPMiniV2";
		}else if("10004".equals(blCode)){
			type = "BL_A1";
		}else if("10002".equals(blCode)){
			type = "BL_RM";
		}else if("10026".equals(blCode)){
			type = "BL_RM_PRO";
		}else if("30014".equals(blCode)){
			type = "BL_SPMini3";
		}
		return type;
	}
	/**
	 * A blank type returns the model untouched, with no alias set. A type with no case keeps its
	 * existing device_name, which is still copied to the alias.
	 */
	public DBLocalEquipModel fillDeviceName(DBLocalEquipModel deviceModel,EntitySDKOpDeviceAddBL tempBeanBL){
		if(deviceModel == null || StringUtils.isBlank(deviceModel.device_type)){
			return deviceModel;
		}
		//对设备名称的处理
		String deviceType = deviceModel.device_type;
		String deviceName = tempBeanBL.getName();
		if("BL_SP".equals(deviceType)){
			deviceModel.device_name = StringUtils.isBlank(deviceName)?"智能插座":deviceName;
		}else if("BL_SPMini".equals(deviceType)){
			// For the Mini types the generic name "智能插座" also counts as unset, so a device
			// reported under that name becomes "Mini插座". Other names are kept.
			deviceModel.device_name = StringUtils.isBlank(deviceName) || "智能插座".equals(deviceName)?"Mini插座":deviceName;
		}else if("BL_SPMiniV2".equals(deviceType)){
			deviceModel.device_name = StringUtils.isBlank(deviceName) || "智能插座".equals(deviceName)?"Mini插座":deviceName;
		}
		else if("BL_SPMini3".equals(deviceType)){
			deviceModel.device_name = StringUtils.isBlank(deviceName) || "智能插座".equals(deviceName)?"Mini插座":deviceName;
		}
		else if("BL_A1".equals(deviceType)){
			// Likewise, a BL_A1 device with no name or the name "空气质量仪" becomes "环境监测仪".
			deviceModel.device_name = StringUtils.isBlank(deviceName) || "空气质量仪".equals(deviceName)?"环境监测仪":deviceName;
		}else if("BL_RM".equals(deviceType)){
			deviceModel.device_name = StringUtils.isBlank(deviceName) ? "智能遥控": deviceName;
		}else if("BL_RM_PRO".equals(deviceType)){
			deviceModel.device_name = StringUtils.isBlank(deviceName) ? "智能遥控": deviceName;
		}
		deviceModel.device_alias=deviceModel.device_name;
		return deviceModel;
	}
}
