/*
 * Pairs a device type's int id with its name; both are set and returned unchanged, and the id
 * reads 0 until set.
 */
package com.melvetra.bean;

public class DeviceType {

	private int deviceTypeId;
	private String typeName;

	public int getDeviceTypeId() {
		return deviceTypeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setDeviceTypeId(int deviceTypeId) {
		this.deviceTypeId = deviceTypeId;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

}
