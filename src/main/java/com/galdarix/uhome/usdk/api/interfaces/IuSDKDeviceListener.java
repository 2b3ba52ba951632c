/*
 * Declares callbacks for one device's general changes, status changes with an extended code, alarm
 * lists and attribute lists.
 */
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import java.io.Serializable;
import java.util.List;

/**
 * Extends Serializable, so an implementation can only be serialized if all of its fields are
 * serializable too.
 */
public interface IuSDKDeviceListener extends Serializable{

	public void onDeviceChanged(uSDKDevice device);
	
	public void onDeviceStatusChanged(uSDKDevice device,uSDKDeviceStatusConst status,int extendedCode);
	
	public void onDeviceAlarm(uSDKDevice device,List<uSDKDeviceAlarm> alarms);
	
	public void onDeviceAttributesChanged(uSDKDevice device,List<uSDKDeviceAttribute> deviceAttributes);
	

}
