/*
 * Sends the locally stored devices tagged "bolian" to the device side and brings device_reserved8
 * in the local list into line with the probe list. Both methods send their requests one at a time
 * on the calling thread. DeviceSyncTask calls addDevices before syncPasswords.
 */
package com.smart.togic;

import android.content.Context;
import android.util.Log;

import com.smart.model.DBLocalEquipModel;
import com.smart.operation.device.DeviceAddOperation;
import com.smart.operation.device.ProbeListOperation;

import java.util.List;

public class BoLianDeviceAdder {
	
	public static final String TAG = "af";

	Context context;
	
	public BoLianDeviceAdder(Context context){
		this.context = context;
	}
	
	/**
	 * A null or empty list does nothing. Entries with other tags are skipped. Each add result is
	 * only logged, so one failed add does not stop the rest.
	 */
	public void addDevices(List<DBLocalEquipModel> equips){
		if(equips != null && equips.size() > 0){
			for(int i = 0; i < equips.size(); i++){
				DBLocalEquipModel equip = equips.get(i);
				if("bolian".equals(equip.device_where_en)){
					DeviceAddOperation add = new DeviceAddOperation(context, equip);
					String result = add.sendRequest();
					Log.i("SmartLog", TAG + " add device mac = " + equip.device_mac + " result = " + result);
				}
			}
		}
	}
	
	public void syncPasswords(List<DBLocalEquipModel> equips){
		Log.i("SmartLog", TAG + " get pro list");
		ProbeListOperation probe = new ProbeListOperation(context);
		String result = probe.sendRequest();
		// A null probe list leaves every local entry unchanged. Each probe entry with the same MAC
		// overwrites the local field and starts an EquipUpdateTask with null callbacks, so its
		// result is not reported here.
		List<DBLocalEquipModel> list = probe.parseProbeList(result);
		if(equips != null){
			for(DBLocalEquipModel local:equips){   //当前sdk中存储的设备
				if(list != null){
					for(DBLocalEquipModel equip:list){ //设备中存储的密码
						if(local.device_mac.equals(equip.device_mac) 
								&& local.device_reserved8 != equip.device_reserved8){ //若密码不相同，以设备中为准
							Log.e("SmartLog", TAG + " local password = " + local.device_reserved8
									+ " equip password = " + equip.device_reserved8);
							local.device_reserved8 = equip.device_reserved8;
							new EquipUpdateTask(local, null, null).operation();
						}
					}
				}
			}
		}
	}
}
