package com.melvetra.base.camera.util;

/**
 * Camera file whose type name passed to CameraFile is "LDFile".
 */
public class LanDingFile extends CameraFile {

	public LanDingFile(String deviceId) {
		super("LDFile", deviceId);
	}
}
