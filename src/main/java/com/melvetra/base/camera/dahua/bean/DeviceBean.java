package com.melvetra.base.camera.dahua.bean;

import java.io.Serializable;

/**
 * 乐橙平台上的一台大华摄像机
 */
public class DeviceBean implements Serializable {
	private String deviceId;
	private String name;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
