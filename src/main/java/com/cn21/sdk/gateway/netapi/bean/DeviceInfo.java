/*
 * Public fields for one device. DeviceListlAnalysis fills only deviceId, deviceName and bindTime.
 */
package com.cn21.sdk.gateway.netapi.bean;

public class DeviceInfo {
	/* bind code */
	public String deviceBindCode;
	public String deviceId;
	public String deviceName;
	public int bind;
	public String serverHost;
	public int httpPort;
	public String bindTime;
	public int self;
}
