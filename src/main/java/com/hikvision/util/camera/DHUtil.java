/*
 * Uses the fixed folder names DHFile, DHPIC and DHMOV for one device.
 */
package com.hikvision.util.camera;

/**
 * 文件路径工具类
 */
public class DHUtil extends BaseUtil {

	public DHUtil(String deviceId) {
		super("DHFile", "DHPIC", "DHMOV",deviceId);
	}

}
