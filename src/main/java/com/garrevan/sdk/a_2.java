package com.garrevan.sdk;

import android.graphics.drawable.Drawable;

/**
 * 添加设备界面与设备列表调用的简名入口，转到 SmartSdk。
 */
public class a_2 {

	private static final a_2 instance = new a_2();

	public static a_2 a() {
		return instance;
	}

	public void a(String name, String deviceId, String gateWayId, String pin, String signMsg, String timeStamp,
			String tms) {
		SmartSdk.getInstance().registerDevice(name, deviceId, gateWayId, pin, signMsg, timeStamp, tms);
	}

	public void a(String deviceId) {
		SmartSdk.getInstance().deleteDevice(deviceId);
	}

	public void d() {
		SmartSdk.getInstance().refreshDevices();
	}

	public Drawable a(String firm, String product, String model, String imageName) {
		return SmartSdk.getInstance().getDeviceImage(firm, product, model, imageName);
	}
}
