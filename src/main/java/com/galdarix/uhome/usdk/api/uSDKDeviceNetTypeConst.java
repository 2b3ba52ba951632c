/*
 * Tells whether a device is reached remotely or over the local network.
 */
package com.galdarix.uhome.usdk.api;

public enum uSDKDeviceNetTypeConst {
	NET_REMOTE("远程"), NET_LOCAL("本地");
	private final String description;
	private uSDKDeviceNetTypeConst(String desc) {
		this.description = desc;
	}
	/**
	 * Matches the exact, case-sensitive constant name; null or any other text falls back to
	 * NET_LOCAL, e.g. "NET_REMOTE" gives NET_REMOTE but "remote" gives NET_LOCAL.
	 */
	public static uSDKDeviceNetTypeConst parse(String name) {
		uSDKDeviceNetTypeConst instance = NET_LOCAL;
		try {
			instance = valueOf(name);
		} catch (Exception e) {
			instance = NET_LOCAL;
		}
		return instance;
    }
}
