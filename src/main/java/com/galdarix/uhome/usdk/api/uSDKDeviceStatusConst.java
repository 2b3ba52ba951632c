/*
 * Connection states of a device, from STATUS_UNCONNECT through connecting and connected to
 * STATUS_READY, which uSDKDevice sets once its attributes have arrived.
 */
package com.galdarix.uhome.usdk.api;

public enum uSDKDeviceStatusConst {	
	STATUS_UNCONNECT("未连接"), 		//未连接
	STATUS_OFFLINE("离线"), 			//离线
	STATUS_CONNECTING("连接中"), 		//连接中
	STATUS_CONNECTED("连接成功"), 	//连接成功
	STATUS_READY("就绪");				//就绪
	private final String description;
	private uSDKDeviceStatusConst(String desc) {
		this.description = desc;
	}
	/**
	 * Exact constant names only; null or unknown text yields STATUS_UNCONNECT, e.g. "ready" gives
	 * STATUS_UNCONNECT while "STATUS_READY" gives STATUS_READY.
	 */
	public static uSDKDeviceStatusConst parse(String name) {
		uSDKDeviceStatusConst instance = STATUS_UNCONNECT;
		try {
			instance = valueOf(name);
		} catch (Exception e) {
			instance = STATUS_UNCONNECT;
		}
		return instance;
    }
}
