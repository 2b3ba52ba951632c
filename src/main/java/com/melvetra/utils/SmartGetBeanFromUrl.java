/*
 * Turns server JSON responses into catalogue beans: device models, device types, brands and SDK
 * download entries. The first three parsers each read a named array from a wrapper object, build
 * one bean per element and catch JSONException, so a malformed response yields the beans parsed
 * before the error. The type and brand parsers also keep only the ids listed in their switch.
 * getDeviceSDKFromJson takes the array text itself and lets JSONException reach the caller.
 */
package com.melvetra.utils;

import android.util.Log;

import com.melvetra.bean.DeviceFactory;
import com.melvetra.bean.DeviceMessage;
import com.melvetra.bean.DeviceSDK;
import com.melvetra.bean.DeviceType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartGetBeanFromUrl {

	/**
	 * 得到设备信息
	 * @param json
	 * @return
	 */
	public static List<DeviceMessage> getDeviceMessageFromJson(String json) {
		
		List<DeviceMessage> deviceMessages = new ArrayList<DeviceMessage>();
		
		try {
			JSONObject jsonObject = new JSONObject(json);
			// The array is read as text under "device" and then parsed again.
			String content = jsonObject.getString("device");
			
			JSONArray jsons = new JSONArray(content);
			DeviceMessage deviceMessage = new DeviceMessage();
			for (int i = 0; i < jsons.length(); i++) {
				DeviceMessage message = new DeviceMessage();
				JSONObject json2 = (JSONObject) jsons.get(i);
				// Each element needs all nine keys; a missing one stops the loop, and the elements
				// before it are still returned.
				int approveState = json2.getInt("approveState");
				long createDate = json2.getLong("createDate");
				int deviceId = json2.getInt("deviceId");
				String deviceName = json2.getString("deviceName");
				int deviceOs = json2.getInt("deviceOs");
				int deviceTypeId = json2.getInt("deviceType");
				int modelId = json2.getInt("model");
				String modelName = json2.getString("modelName");
				String versionNbr = json2.getString("version");
				
				message.setApproveState(approveState);
				message.setCreateDate(createDate);
				message.setDeviceId(deviceId);
				message.setDeviceName(deviceName);
				message.setDeviceOs(deviceOs);
				message.setDeviceType(deviceTypeId);
				message.setModel(modelId);
				message.setModelName(modelName);
				message.setVersion(versionNbr);
				deviceMessages.add(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("dawn", "device message change bean error");
		}
		return deviceMessages;
	}

	
	/**
	 * 解析设备类型
	 * @param json
	 * @return
	 */
	public static List<DeviceType> getDeviceTypeFromJson(String json) {

		List<DeviceType> deviceTypes = new ArrayList<DeviceType>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			String content = jsonObject.getString("deviceType");

			JSONArray jsons = new JSONArray(content);
			DeviceType deviceType = new DeviceType();
			for (int i = 0; i < jsons.length(); i++) {
				DeviceType type = new DeviceType();
				JSONObject json2 = (JSONObject) jsons.get(i);
				int typeId = json2.getInt("deviceTypeId");
				String tpyeName = json2.getString("typeName");
				type.setDeviceTypeId(typeId);
				type.setTypeName(tpyeName);

				// Only type ids 2 to 9 are kept; 10 and any unlisted id are dropped. Example: ids
				// 3, 10 and 12 return only type 3.
				switch (typeId) {
				case 2://虚拟相关控制
					deviceTypes.add(type);
					break;
				case 3://蓝牙相关控制
					deviceTypes.add(type);
					break;
				case 4://打印设备相关 
					deviceTypes.add(type);
					break;
				case 5://扫描设备相关
					deviceTypes.add(type);
					break;
				case 6://电视
					deviceTypes.add(type);
					break;
				case 7://机顶盒
					deviceTypes.add(type);
					break;
				case 8: // 空调
					deviceTypes.add(type);
					break;
				case 9://环境监测
					deviceTypes.add(type);
					break;
				case 10: // 栋赐
					break;
				}
			}
		} catch (JSONException e) {
			// The list built so far is returned instead of an exception.
			e.printStackTrace();
			Log.e("dawn", "type change bean error");
		}

		return deviceTypes;
	}

	
	/**
	 * 生产厂家
	 * 
	 * @param json
	 * @return
	 */
	public static List<DeviceFactory> getDeviceFactoryFromJson(String json) {

		List<DeviceFactory> deviceFactorys = new ArrayList<DeviceFactory>();

		try {
			JSONObject jsonObject = new JSONObject(json);
			String codes = jsonObject.getString("smartHomeBrand");

			JSONArray jsons = new JSONArray(codes);
			DeviceFactory deviceFactory = new DeviceFactory();
			for (int i = 0; i < jsons.length(); i++) {
				DeviceFactory factory = new DeviceFactory();
				JSONObject json2 = (JSONObject) jsons.get(i);
				String codeCType = json2
						.getString("codeCType");
				String codeName = json2
						.getString("codeName");
				int codeValue = json2
						.getInt("codeValue");

				factory.setCodeCType(codeCType);
				factory.setCodeName(codeName);
				factory.setCodeValue(codeValue);

				// Only brand values 1, 2, 3 and 5 are kept. Example: values 1, 4, 5 and 9 return
				// the brands with 1 and 5.
				switch (codeValue) {
				case 1:// 美的空调
					deviceFactorys.add(factory);
					break;
				case 2:// 海尔空调
					deviceFactorys.add(factory);
					break;
				case 3:// 华为机顶盒
					deviceFactorys.add(factory);
					break;
				case 4:// 欧乐亮子卓
					break;
				case 5:// 其他
					deviceFactorys.add(factory);
					break;
				case 6:// CMS接口
					break;
				case 7:// 东芝接口
					break;
				case 8:// 大金
					break;
				case 9:// 格力
					break;
				case 10:// 统帅
					break;
				case 11:// 迪马
					break;
				}
			}
		} catch (JSONException e) {
			// The list built so far is returned instead of an exception.
			e.printStackTrace();
			Log.e("dawn", "factory change bean error");
		}

		return deviceFactorys;
	}

	
	/**
	 * 得到设备sdk
	 * @param sdkVersionMsg
	 * @return
	 * @throws JSONException
	 */
	public static List<DeviceSDK> getDeviceSDKFromJson(String sdkVersionMsg,String where) throws JSONException {

		List<DeviceSDK> deviceSDKList = new ArrayList<DeviceSDK>();

		// Takes the array itself, not a wrapper object, and stamps the same location on every
		// entry.
		JSONArray jsons = new JSONArray(sdkVersionMsg);
		DeviceSDK deviceSDK = new DeviceSDK();
		for (int i = 0; i < jsons.length(); i++) {
			DeviceSDK sdk = new DeviceSDK();
			JSONObject json = (JSONObject) jsons.get(i);
			String fileName = json.getString("fileName");
			long fileSize = json.getLong("fileSize");
			String fileUrl = json.getString("fileUrl");
			int sdkDownloadId = json.getInt("sdkDownloadId");
			int sdkVersionId = json.getInt("sdkVersionId");
			String versionInfo = json.getString("versionInfo");
			String versionNbr = json.getString("versionNbr");
			sdk.setFileName(fileName);
			sdk.setFileSize(fileSize);
			sdk.setFileUrl(fileUrl);
			sdk.setSdkDownloadId(sdkDownloadId);
			sdk.setSdkVersionId(sdkVersionId);
			sdk.setVersionInfo(versionInfo);
			sdk.setVersionNbr(versionNbr);
			sdk.setDeviceWhere(where);
			deviceSDKList.add(sdk);
		}
		return deviceSDKList;
	}
}
