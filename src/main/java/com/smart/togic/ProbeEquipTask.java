/*
 * Adds devices in two stages: config sends the network name and password through
 * EasyConfigOperation, and on success probeUntilFound polls ProbeListOperation until matching
 * devices appear. A probed model is kept only when isBrandDevice accepts its type for brandId; it
 * then gets a device_type_id from getDeviceTypeId. Models already stored by MAC are dropped before
 * configSuccess receives the list. Empty probes are retried once a second through retryHandler,
 * which runs on the looper of the thread that built the task.
 */
package com.smart.togic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.smart.interfaces.IEAEquipAddLocalBL;
import com.smart.model.DBLocalEquipModel;
import com.smart.operation.Operation;
import com.smart.operation.device.BLResponseParser;
import com.smart.operation.device.EasyConfigOperation;
import com.smart.operation.device.ProbeListOperation;
import com.melvetra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  传统宅蓝头添加设备业务逻辑
 */
public class ProbeEquipTask extends BaseEquipTask implements IEAEquipAddLocalBL {
	private static final String TAG = "r";
	private Context context;
	String ssid;
	String password;
	
	List<DBLocalEquipModel> probedModels;
	
	int brandId;
	/**
	 * Set through setCancelled. It is checked only after config returns and before a retry is
	 * scheduled.
	 */
	boolean cancelled = false;

	public ProbeEquipTask(Context context, String ssid, String password, int brandId){
		this.context = context;
		this.ssid = ssid;
		this.password = password;
		this.brandId = brandId;
		probeOperation = new ProbeListOperation(context);
	}
	
	Operation probeOperation;
	@SuppressLint("HandlerLeak")
	private Handler retryHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			probeUntilFound();
		};
	};
	int retryCount = 0;

	/**
	 * Success means a String reply whose parsed code is 0. Every other reply returns false, and
	 * operation then reports configFailure.
	 */
	@Override
	public boolean config(String ssid, String password) {
		Object result = new EasyConfigOperation(context, ssid, password).operation();
		if(result instanceof String){
			String jsonResult = (String)result;
			Log.i("dawn", TAG + " config result = " + jsonResult);
			int code = BLResponseParser.parseCode(jsonResult);
			if(0 == code){
				retryCount = 0;
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null unless the operation is a ProbeListOperation that replied with a String.
	 * probeUntilFound treats null like an empty probe and retries.
	 */
	@Override
	public List<DBLocalEquipModel> probeList() {
		Object result = probeOperation.operation();
		if(result instanceof String){
			if(probeOperation instanceof ProbeListOperation){
				String jsonResult = (String)result;
				return ((ProbeListOperation)probeOperation).parseProbeList(jsonResult);
			}
		}
		return null;
	}

	@Override
	public Object operation() {
		// config runs on the caller's thread, with the cancel flag reset first. Probing starts, with
		// the counter reset, only after it succeeds and no cancel came meanwhile.
		cancelled = false;
		boolean result = config(ssid, password);
		if(result){
			retryCount = 0;
			if(cancelled){
				return null;
			}
			probeUntilFound();
		}else if(listener != null){
			listener.configFailure();
		}
		return null;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public void setCredentials(String ssid2, String password2) {
		this.ssid = ssid2;
		this.password = password2;
	}
	
	
	/**
	 * Returns true only when it gives up. Example: with retryCount starting at 0, ten empty probes
	 * schedule ten retries, and the eleventh empty probe, or any empty probe after a cancel,
	 * reports configFailure.
	 */
	public boolean probeUntilFound(){
		Log.i("dawn", TAG + " cycle num = " + retryCount);
		List<DBLocalEquipModel> equipModels = filterByBrand(probeList());
		if(equipModels == null || equipModels.size() == 0){
			// 未探测到设备时每秒重试，最多 10 次
			if(retryCount < 10 && !cancelled){
				retryCount++;
				retryHandler.sendEmptyMessageDelayed(0, 1000);
			}else{
				Log.e("dawn", TAG + " config faulure");
				if(listener != null){
					listener.configFailure();
				}
				return true;
			}
			return false;
		}
		probedModels = new ArrayList<DBLocalEquipModel>();
		probedModels.addAll(equipModels);
		if(probedModels != null && probedModels.size() != 0){
			// Removing stored devices can leave the list empty. It is still passed to
			// configSuccess, where EquipAddTask.addDevices turns it into equipAddFailure.
			probedModels = filterExistingDevices(probedModels);
			if(listener != null){
				listener.configSuccess(probedModels);
			}
			Log.i("dawn", TAG + " probe list end");
			return false;
		}
		return false;
	}
	
	/**
	 * Returns a new list of the accepted models and sets device_type_id on each one in place. Null
	 * or empty input is returned as is.
	 */
	public List<DBLocalEquipModel> filterByBrand(List<DBLocalEquipModel> localModels) {
		
		if(localModels == null || localModels.size() == 0){
			return localModels;
		}
		
		List<DBLocalEquipModel> filteredModels = new ArrayList<DBLocalEquipModel>();
		for (int i = 0; i < localModels.size(); i++) {
			DBLocalEquipModel localModel = localModels.get(i);
			String deviceType = localModel.device_type;
			if(isBrandDevice(brandId, deviceType)){
        		localModel.device_type_id = getDeviceTypeId(deviceType);
        		filteredModels.add(localModel);
        	}
		}
		return filteredModels;
	}
	
	public boolean isBrandDevice(int brandId, String deviceType){
		if(StringUtils.isBlank(deviceType)){
			return false;
		}
		
		// Only brand ids 1 to 4 have types here. Any other id accepts nothing, so every probe
		// comes back empty and ends in configFailure after the retries.
		switch (brandId) {
		case 1:
			if("BL_SPMini".equals(deviceType) 
					|| "BL_SPMiniV2".equals(deviceType)
					|| "BL_SPMini3".equals(deviceType)){
				return true;
			}
			break;
		case 2:
			if("BL_A1".equals(deviceType)){
				return true;
			}
			break;
		case 3:
			if("BL_RM".equals(deviceType) 
					|| "BL_RM_PRO".equals(deviceType)){
				return true;
			}
			break;
		case 4:
			if("BL_SP".equals(deviceType)){
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Each type string accepted by isBrandDevice has a fixed id here, so the brandId fallback is
	 * never reached from filterByBrand. Example: BL_RM_PRO gives 49.
	 */
	public int getDeviceTypeId(String deviceType){
		if("BL_SP".equals(deviceType)){
			return 37;
		}else if("BL_SPMini".equals(deviceType)){
			return 35;
		}else if("BL_SPMiniV2".equals(deviceType)){
			return 46;
		}else if("BL_A1".equals(deviceType)){
			return 39;
		}else if("BL_RM".equals(deviceType)){
			return 36;
		}else if("BL_RM_PRO".equals(deviceType)){
			return 49;
		}else if("BL_SPMini3".equals(deviceType)){
			return 53;
		}
		return brandId;
	}
}
