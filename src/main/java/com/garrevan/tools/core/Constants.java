/*
 * Holds process-wide settings as static fields: fixed service addresses and ports, LAN discovery
 * ports read from AppConfig when the class loads, and storage paths under the external storage
 * root. Derived fields are computed once at load, so later reassigning a mutable base field does
 * not change them.
 */
package com.garrevan.tools.core;

import android.os.Environment;

import com.melvetra.config.AppConfig;

import java.io.File;

/**
 * 常量定义类。
 */
public final class Constants {
	/**
	 * API接口服务地址。
	 */
	public static String apiUrl = "http://api.example/newapi";
	
	public static String apiHost = "api.example";
	
	public static int localPort = 6779;
	
	public static String serverUrl = "http://203.0.113.10:10055";
	
	/**
	 * A non-numeric setting makes Integer.parseInt throw, so loading the class fails.
	 */
	public static int remotePort = Integer.parseInt(AppConfig.setting("lanLinkPort"));

	/**
	 * 局域网设备发现：广播地址，二进制广播端口与JSON扫描端口（设置，见 AppConfig.properties）。
	 */
	public static String broadcastAddress = AppConfig.setting("lanBroadcastAddress");

	public static int broadcastPort = Integer.parseInt(AppConfig.setting("lanBroadcastPort"));

	public static int scanPort = Integer.parseInt(AppConfig.setting("lanScanPort"));

	/**
	 * 天气接口（聚合数据）地址。
	 */
	public static String juheUrl = "http://v.juhe.cn";
	
	/**
	 * 应用数据根目录。
	 */
	public static String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "CTSmart";
	
	
	public static String cloudWindowDir = rootDir + File.separator + "cloudWindow";
	public static String logDir = cloudWindowDir + File.separator + "log";
	public static final String menuDir = cloudWindowDir + "/menu";
	/**
	 * Built from apiUrl's load-time value only.
	 */
	public static String apiV2Url = apiUrl + "/v2.0";
	
	
	/**
	 * 设备型号集合。
	 */
	public static final String[] deviceModels = {"300SCT007P06", "300GLZ007P06", "300CLA007P06"};
	
}
