/*
 * Holds a device record: approval state, creation time, ids, name, OS, type, model number and
 * model name, and version. Every accessor stores or returns its field as given, with no checks.
 * Int fields read 0 and strings read null until set.
 */
package com.melvetra.bean;

public class DeviceMessage {

	/**
	 * Kept as a raw int; no state values are defined in this class.
	 */
	private int approveState;
	/**
	 * The creation time is a long and stays raw; no date conversion is done here.
	 */
	private long createDate;
	private int deviceCd;
	private int deviceId;
	private String deviceName;
	private int deviceOs;
	private int deviceType;
	private int model;
	private String modelName;
	private String version;

	public int getApproveState() {
		return approveState;
	}

	public long getCreateDate() {
		return createDate;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public int getDeviceOs() {
		return deviceOs;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public int getModel() {
		return model;
	}

	public String getModelName() {
		return modelName;
	}

	public String getVersion() {
		return version;
	}

	public void setApproveState(int approveState) {
		this.approveState = approveState;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceName(String obj_deviceName) {
		this.deviceName = obj_deviceName;
	}

	public void setDeviceOs(int deviceOs) {
		this.deviceOs = deviceOs;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
