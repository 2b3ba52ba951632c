package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKCloudConnectionState;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import java.util.List;

/**
 * DeviceNotifier turns each event into a Handler message; onReady and onConnectionStateChanged are
 * the only events it ignores.
 */
public interface InternalDeviceListener {
	
	/**
	 * sdk init success
	 */
	 void onReady();
	/**
	 * connect status change
	 * @param connectionState
	 */
	void onConnectionStateChanged(uSDKCloudConnectionState connectionState);
	/**
	 * device status change
	 * @param status
	 */
	void onDeviceStatusChanged(uSDKDevice device, uSDKDeviceStatusConst status,int subErrorCode);

	void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> alarmList);

	void onSessionException(String errorMsg);

	/**
	 * DeviceNotifier sends the second argument as the value keyed by deviceID, whatever its name.
	 */
	void onDeviceBound(String deviceID, String errorMsg);

	void onDevicesAdded(List<uSDKDevice> list);

	void onDeviceAttributesChanged(uSDKDevice device, List<uSDKDeviceAttribute> attributeList);

	/**
	 * 
	 * recv transparent data from device
	 * @param msg the value is transparent data
	 */
	void  onBusinessMessage(String msg);

	void onDeviceUnbound(String deviceID, String errorMsg);

	/**
	 * remove device from local list
	 * @param list
	 */
	void onDevicesRemoved(List<uSDKDevice> list);

	/**
	 * 当设备基本信息发生变化时
	 * @param list
	 */
	 void onDevicesBaseInfoChanged(List<uSDKDevice> list);
}
