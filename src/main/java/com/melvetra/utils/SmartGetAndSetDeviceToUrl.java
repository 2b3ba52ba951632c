/*
 * Syncs the user's device list with the server and loads the control SDK jars each device needs.
 * getIntance returns one shared instance and re-reads the static access token on every call, so
 * each request uses the token current at that moment. select fetches the device list, posts it to
 * SmartService.mHandler, downloads every listed SDK with SmartLoadJar, then selects each device's
 * controls through SmartGetAndSetControlToUrl. add, update and delete send one device, store the
 * server's id on it and post the result to the same handler. The *After methods only forward to
 * the listener given to setListener.
 */
package com.melvetra.utils;

import com.melvetra.config.AppConfig;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.melvetra.bean.DeviceSDK;
import com.melvetra.bean.EntityDevice;
import com.melvetra.content.Constant;
import com.melvetra.interfac.SmartDataFromUrlInterface;
import com.melvetra.service.SmartService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartGetAndSetDeviceToUrl implements SmartDataFromUrlInterface<EntityDevice>{

	private final String TAG = "SmartGetAndSetDeviceToUrl ";
	private Context mContext = null;
	/**
	 * Static and overwritten by each getIntance call from preferences, read with "" as the
	 * default.
	 */
	private static String token = null;
	/**
	 * Created once with the first context passed to getIntance; contexts passed on later calls are
	 * not stored.
	 */
	private static SmartGetAndSetDeviceToUrl smartGetAndSetDeviceToUrl = null;
	private DeviceUrlListener mListener;
	/**
	 * Combined result of every SDK download in the current select run; select resets it to false
	 * before downloadJar and reads it afterwards.
	 */
	private boolean downloadSuccess;

	private SmartGetAndSetDeviceToUrl(Context context) {
		mContext = context;
	}

	/**
	 * 下载控制的jar包
	 * 
	 * @param sdkMsg
	 * @throws JSONException
	 */
	private void downloadJar(String sdkMsg) throws JSONException {

		// A null or empty input downloads nothing, so downloadSuccess keeps the false that select
		// set.
		if (!TextUtils.isEmpty(sdkMsg)) {

			JSONArray sdkMsgs = new JSONArray(sdkMsg);

			for (int i = 0; i < sdkMsgs.length(); i++) {
				JSONObject msg = sdkMsgs.getJSONObject(i);
				// Each entry carries its SDK list as a JSON string under "sdkmsg", which
				// getDeviceSDKFromJson parses a second time.
				String sdkVersionMsg = msg.getString("sdkmsg");
				String where = msg.getString("providersName");
				// An empty provider name falls back to "sdk", which is stamped on every DeviceSDK
				// of this entry as its location.
				if(TextUtils.isEmpty(where)){
					where = "sdk";
				}
			    List<DeviceSDK> sdks = getDeviceSDKFromJson(sdkVersionMsg,where);
			    
			    SmartLoadJar loadJar = new SmartLoadJar(mContext);
			    boolean loaded = loadJar.downloadDeviceSDK(sdks);
			    // Running AND over entries, where the first entry sets the value instead of
			    // combining with the reset false. Example: loads true, false, true give true, then
			    // false, then false.
			    downloadSuccess = (i == 0 || downloadSuccess) && loaded;
			}
		}
	}

	/**
	 * 获取设备sdk
	 * 
	 * @param sdkVersionMsg
	 * @return
	 * @throws JSONException
	 */
	private List<DeviceSDK> getDeviceSDKFromJson(String sdkVersionMsg,String where)
			throws JSONException {
		List<DeviceSDK> deviceSDKList = new ArrayList<DeviceSDK>();

		// Every element must hold all seven keys; a missing key throws JSONException through
		// downloadJar into select's catch, which makes select return false.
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

	/**
	 * 获取一个实例
	 * 
	 * @param context
	 * @return
	 */
	public static SmartGetAndSetDeviceToUrl getIntance(Context context) {
		if (smartGetAndSetDeviceToUrl == null) {
			smartGetAndSetDeviceToUrl = new SmartGetAndSetDeviceToUrl(context);
		}
		// Re-read on every call, so a token saved after login is used by the next request made
		// through a fresh getIntance call.
		token = SharePrefUtils.getString("access_token", "");
		return smartGetAndSetDeviceToUrl;
	}

	@Override
	public boolean select(int device_id) {
		String no = null;

		String result = SmartRequestToResult.selectDevice(token,
				AppConfig.mobileName, no);

		boolean success = false;

		// Only a response that resultSolver maps to "success" is parsed; any other answer leaves
		// success false.
		if ("success"
				.equals(SmartResultErrorAndFailure.resultSolver(mContext, result))) {
			// 改变数据连接jar包
			try {
				JSONObject json = new JSONObject(result);
				String userDevice = json.getString("userDevice");
				// The handler gets the raw userDevice JSON text before any jar is downloaded or
				// any control is selected.
				Message msg = new Message();
				msg.what = Constant.device_select;
				msg.obj = userDevice;
				SmartService.mHandler.sendMessage(msg);

				// Cleared so the outcome of an earlier select cannot count toward this one.
				downloadSuccess = false;
				downloadJar(userDevice);

				List<EntityDevice> devices = SmartDBUrl.getDeviceFromResult(userDevice);

				// An empty device list counts as success whatever the downloads returned;
				// otherwise both control selection and every SDK download must succeed.
				if (devices.size() == 0) {
					success = true;
				} else {
					boolean select = selectAllControlsFromDevices(devices);

					if (select && downloadSuccess) {
						success = true;
					}
				}
			} catch (Exception e) {
				// Any parse, download or handler exception ends here and select returns false.
				e.printStackTrace();
			}
		}
		return success;
	}

    /**
     * Each *After method only forwards to the listener and does nothing while no listener is set.
     */
    public void seleteDeviceAfter(){
    	
		if(mListener != null){
			Log.i("dawn", "SmartGetAndSetDeviceToUrl  selete device after");
			mListener.selectDeviceAfter();
		}
	}
	
	/**
	 * 获取所有device关联的所有control
	 * 
	 * @param devices
	 */
	private boolean  selectAllControlsFromDevices(List<EntityDevice> devices) {
		
		boolean select = false;
		if (devices == null || devices.size() == 0) {
			select = true;
		} else {

			select = true;
			// Does not stop at the first failure, so the controls of every device are requested
			// and one failure still makes the result false.
			for (int i = 0; i < devices.size(); i++) {
				EntityDevice device = devices.get(i);
				
				SmartGetAndSetControlToUrl setControl = SmartGetAndSetControlToUrl
						.getIntance(mContext);
				// Devices are addressed by their server id, device_url_id, not by a local id.
				boolean select2 = setControl.select(device.getDevice_url_id());
				if(!select2){
					select = false;
				}
			}
		}

		return select;
	}

	@Override
	public String add(EntityDevice device) {

		if (device == null)
			return "errorParams";

		// The same timestamp is sent with the request and, on success, stored by SmartChangeTime
		// as the last change time.
		String time = System.currentTimeMillis() + "";
		String appVersionNbr = "1111";
		String appUniqueId = "1";

		// The request fields are filled from the device as coded: getLock gives the login type,
		// getKey the serial number and getPassword the model name.
		String s_deviceTypeId = device.getDevice_type_id() + "";
		String s_deviceOs = device.getDevice_where();
		String s_userMacId = device.getMac();
		String s_loginType = device.getLock() + "";
		String s_connectionType = device.getCommunication_id() + "";
		String s_deivceSn = device.getKey();
		String s_mdoelName = device.getPassword() + "";

		String result = SmartRequestToResult.addDevice(token,
				AppConfig.mobileName, appVersionNbr, s_deviceTypeId, s_deviceOs,
				s_userMacId, s_loginType, s_connectionType, s_deivceSn,
				s_mdoelName, time, appUniqueId, device.getDevice_name());

		// Every answer that resultSolver does not map to "success" returns "errorInternet".
		if (!"success".equals(SmartResultErrorAndFailure.resultSolver(mContext, result))) {
			return "errorInternet";
		}

		int deviceInstId = 0;
		try {
			JSONObject json = new JSONObject(result);
			// The time is saved before deviceInstId is read, so a response without that key still
			// updates the stored time but returns "errorInternet".
			SmartChangeTime.saveTime(mContext, time);
			deviceInstId = json.getInt("deviceInstId");
			device.setDevice_url_id(deviceInstId);

			Message obtain = new Message();
			obtain.what = Constant.device_add;
			Bundle bundle = new Bundle();
			// The handler receives the same device object, which now holds the server id set just
			// above.
			bundle.putSerializable("device", device);
			obtain.obj = bundle;
			SmartService.mHandler.sendMessage(obtain);
			return "success";
		} catch (Exception e) {
			e.printStackTrace();
			return "errorInternet";
		}
	}
	
	public void addDeviceAfter() {
		if(mListener != null){
			Log.i("dawn", "SmartGetAndSetDeviceToUrl  add device after");
			mListener.addDeviceAfter();
		}
		
	}

	@Override
	public String update(EntityDevice device) {
		if (device == null)
			return "errorParams";

		String time = System.currentTimeMillis() + "";
		String appVersionNbr = "1111";
		String appUniqueId = "1";

		// Uses device_url_id, so the device must already carry the server id from add or select.
		String s_deviceInstId = device.getDevice_url_id() + "";
		String s_deviceTypeId = device.getDevice_type_id() + "";
		String s_deviceOs = device.getDevice_where();
		String s_userMacId = device.getMac();
		String s_loginType = device.getLock() + "";
		String s_connectionType = device.getCommunication_id() + "";
		String s_deivceSn = device.getKey();
		String s_mdoelName = device.getPassword() + "";

		String result = SmartRequestToResult.updateDevice(token,
				AppConfig.mobileName, s_deviceInstId, appVersionNbr, s_deviceTypeId,
				s_deviceOs, s_userMacId, s_loginType, s_connectionType,
				s_deivceSn, s_mdoelName, time, appUniqueId, device.getDevice_name());

		if (!"success".equals(SmartResultErrorAndFailure.resultSolver(mContext, result))) {
			return "errorInternet";
		}

		int deviceInstId = 0;
		try {
			JSONObject json = new JSONObject(result);
			SmartChangeTime.saveTime(mContext, time);

			deviceInstId = json.getInt("deviceInstId");
			// The id from the response replaces the one that was sent.
			device.setDevice_url_id(deviceInstId);

			// 设备修改结束
			Message obtain = new Message();
			obtain.what = Constant.device_update;
			Bundle bundle = new Bundle();
			bundle.putSerializable("device", device);
			obtain.obj = bundle;
			SmartService.mHandler.sendMessage(obtain);
			return "success";
		} catch (Exception e) {
			e.printStackTrace();
			return "errorInternet";
		}
	}
	
	public void updateDeviceAfter(){
		if(mListener != null){
			Log.i("dawn", "SmartGetAndSetDeviceToUrl  update device after");
			mListener.updateDeviceAfter();
		}
	}

	@Override
	public String delete(EntityDevice device) {
		if (device == null)
			return "errorParams";

		String time = System.currentTimeMillis() + "";
		String appUniqueId = "1";

		// Delete sends only the server id; no other device field goes to the server.
		String s_deviceInstId = device.getDevice_url_id() + "";

		String result = SmartRequestToResult.deleteDevice(token,
				AppConfig.mobileName, s_deviceInstId, time, appUniqueId);

		if (!"success".equals(SmartResultErrorAndFailure.resultSolver(mContext, result))) {
			return "errorInternet";
		}

		int deviceInstId = 0;
		try {
			JSONObject json = new JSONObject(result);

			SmartChangeTime.saveTime(mContext, time);
			deviceInstId = json.getInt("deviceInstId");
			device.setDevice_url_id(deviceInstId);

			Message obtain = new Message();
			obtain.what = Constant.device_delete;
			// The handler gets only the id from the response in arg1, not the device object.
			obtain.arg1 = deviceInstId;
			SmartService.mHandler.sendMessage(obtain);
			return "success";
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only when parsing the success response throws.
		return "errorInternet";
	}
	
	public void deleteDeviceAfter(){
		if(mListener != null){
			Log.i("dawn", "SmartGetAndSetDeviceToUrl  delete device after");
			mListener.deleteDeviceAfter();
		}
	}

	/**
	 * Holds one listener; each call replaces the previous one, and null turns the callbacks off.
	 */
	public void setListener(DeviceUrlListener listener) {
		mListener = listener;
	}

	public interface DeviceUrlListener {

		public void addDeviceAfter();
		
		public void updateDeviceAfter();
		
		public void deleteDeviceAfter();
		
		public void selectDeviceAfter();
	}
}
