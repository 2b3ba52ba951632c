package com.melvetra.base.camera.util;

/**
 * Camera file whose type name passed to CameraFile is "DHFile".
 */
public class DaHuaFile extends CameraFile {

	public DaHuaFile(String deviceId) {
		super("DHFile", deviceId);
	}
}
