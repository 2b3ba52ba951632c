package com.melvetra.base.camera.yingshi;

import java.util.HashMap;
import java.util.Map;

/**
 * 萤石设备的视频加密验证码，按序列号保存在内存中
 */
public class DataManager {
	private static final DataManager instance = new DataManager();
	private final Map<String, String> verifyCodes = new HashMap<String, String>();

	public static DataManager getInstance() {
		return instance;
	}

	public synchronized String getDeviceSerialVerifyCode(String deviceSerial) {
		return verifyCodes.get(deviceSerial);
	}

	/** null 清除该设备的验证码 */
	public synchronized void setDeviceSerialVerifyCode(String deviceSerial, String verifyCode) {
		if (verifyCode == null) {
			verifyCodes.remove(deviceSerial);
		} else {
			verifyCodes.put(deviceSerial, verifyCode);
		}
	}
}
