/*
 * Plain public-field record of one added device's ids, names, gateway and online values, plus an
 * int result code.
 */
package com.smart.model;

public class HuFuDeviceAddModel {

	public int code;
	public String deviceId;
	public int deviceUrlId;
	public String firm;
	public String gateway;
	public String macAddress;
	public String model;
	public String modelId;
	public String name;
	public String online;
	public String product;
	public String resVer;	
	
}
