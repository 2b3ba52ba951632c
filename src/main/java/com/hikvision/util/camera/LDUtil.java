/*
 * Uses the fixed folder names LDFile, LDPIC and LDMOV for one device.
 */
package com.hikvision.util.camera;

/**
 * 文件路径工具类
 */
public class LDUtil extends BaseUtil {

	public LDUtil(String deviceId) {
		super("LDFile", "LDPIC", "LDMOV",deviceId);
	}

}
