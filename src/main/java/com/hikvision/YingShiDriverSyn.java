/*
 * Syncs a camera list with the stored devices of type 40, through DeviceDao and the remote store
 * wrapped by SmartGetAndSetDeviceToUrl. delectAllYS sends every type-40 row found locally to the
 * remote delete. updateAllInfo matches each incoming camera to stored rows by comparing its serial
 * with the mac field. Matched rows are rewritten and saved through DeviceDao, unmatched cameras
 * are built fresh and sent to the remote add call, and the input list comes back with names taken
 * from the matched rows.
 */
package com.hikvision;

import android.app.Activity;
import android.util.Log;

import com.hikvision.bean.YSCameraBean;
import com.melvetra.bean.EntityDevice;
import com.melvetra.db.DeviceDao;
import com.melvetra.utils.SmartGetAndSetDeviceToUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the local device table in step with the Oblatix camera list. These cameras are stored with
 * device_type_id 40.
 */
public class YingShiDriverSyn {

	static final String TAG = YingShiDriverSyn.class.getSimpleName();

	/**
	 * 删除所有Device表中的萤石摄像头
	 */
	public static void delectAllYS(Activity mContext, DeviceDao deviceDao) {
		Log.e(TAG, "delectAllYS");
		
		SmartGetAndSetDeviceToUrl smartGetAndSetDeviceToUrl = SmartGetAndSetDeviceToUrl.getIntance(mContext);
		
		// Each stored type-40 row goes to the remote delete, and only the returned string is used,
		// for logging.
		List<EntityDevice> list = deviceDao.queryDevices("device_type_id == ? ", new String[]{"40"});
		for(int i = 0;i<list.size();i++){
			String resultWeb = smartGetAndSetDeviceToUrl.delete(list.get(i));
			Log.e(TAG, "resultWeb delete:" + resultWeb);
		}

	}

	/**
	 * 更新所有萤石摄像头，根据序列号匹配本地设备并更新，没有则新建一个
	 */
	public static List<YSCameraBean> updateAllInfo(Activity mContext, List<YSCameraBean> list, DeviceDao deviceDao) {
		Log.e(TAG, "updateAllInfo");

		List<EntityDevice> listS = deviceDao.queryDevices("device_type_id == ? ", new String[]{"40"});
		
		long d = deviceDao.count("device_type_id=?", new String[]{"40"});
		
		Log.e(TAG, "d:" + d);
		List<EntityDevice> deviceList = new ArrayList<EntityDevice>();
		SmartGetAndSetDeviceToUrl smartGetAndSetDeviceToUrl = SmartGetAndSetDeviceToUrl.getIntance(mContext);
		
		List<String> temps = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			Log.e(TAG, list.get(i).toString());
			Boolean noHave = true;
			for (int j = 0; j < listS.size(); j++) {
				// getDeviceSerial must be non-null, or equals throws. Every stored row with the
				// same mac matches, so duplicate rows are each rewritten and inserted.
				if (list.get(i).getDeviceSerial().equals(listS.get(j).getMac())) {
					noHave = false;
					Log.e(TAG, "noHave:" + noHave);
					Log.e(TAG, "noHave:" + listS.get(j).toString());
					EntityDevice YSdevice = listS.get(j);// 根据MAC找到本地的单件

					// Both branches end with the camera name equal to the stored device name, so a
					// matched camera always takes the locally stored name; the else branch also
					// writes that same name back to the row.
					if (list.get(i).getCameraName() !=null && !list.get(i).getCameraName().startsWith("CS-CO2C-31WFR")) {
						list.get(i).setCameraName(listS.get(j).getDevice_name());
					} else {
						YSdevice.setDevice_name(listS.get(j).getDevice_name());
						list.get(i).setCameraName(listS.get(j).getDevice_name());
					}

					Log.e(TAG, "YSdevice getDevice_name: " + listS.get(j).getDevice_name());
					Log.e(TAG, "YSdevice getDevice_name: " + YSdevice.getDevice_name());


					YSdevice.setType("C2C");
					YSdevice.setDevice_where("YingShi");
					YSdevice.setDevice_type_id(40);
					// Key and mac are refreshed from the camera's device id and serial on every
					// match, and the row is then saved again with insertDevice.
					YSdevice.setKey(list.get(i).getDeviceId());// DeviceID别名
					YSdevice.setMac(list.get(i).getDeviceSerial());// 序列号
                    
					deviceList.add(YSdevice);
					temps.add(YSdevice.getMac());
					deviceDao.insertDevice(YSdevice);
				}
			}

			if (noHave) {
				Log.e(TAG, "noHave:" + noHave);
				EntityDevice YSdevice = new EntityDevice();

				// A null name, or one starting with the fixed prefix, gets the fixed default name
				// instead; for example, an unmatched camera named CS-CO2C-31WFR-1 is stored under
				// the default.
				if(list.get(i).getCameraName() !=null && !list.get(i).getCameraName().startsWith("CS-CO2C-31WFR")){
					YSdevice.setDevice_name(list.get(i).getCameraName());
				}else{
					YSdevice.setDevice_name("萤石摄像头");
				}

				Log.e(TAG, "YSdevice setDevice_name: " + YSdevice.getDevice_name());


				YSdevice.setType("C2C");
				YSdevice.setDevice_type_id(40);
				YSdevice.setDevice_where("YingShi");
				YSdevice.setKey(list.get(i).getDeviceId());// DeviceID别名
				YSdevice.setMac(list.get(i).getDeviceSerial());// 编号

				deviceList.add(YSdevice);// 本地没有的设备加入列表

				Log.e(TAG, "newData insert");

				// New cameras are sent only to the remote add call in this method, and the
				// returned string is only logged.
				String resultWeb = smartGetAndSetDeviceToUrl.add(YSdevice);
				Log.e(TAG, "resultWeb:" + YSdevice.toString());
				Log.e(TAG, "resultWeb:" + resultWeb);
			}
		}
		// Returns the same list object that was passed in, with matched cameras renamed in place.
		return list;
	}
}
