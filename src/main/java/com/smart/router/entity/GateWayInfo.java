/*
 * Plain holder for a gateway's name, device code and address. There is no no-argument constructor,
 * so every instance starts with all three values given, and setters can change each afterwards.
 */
package com.smart.router.entity;

public class GateWayInfo {
	
	private String gateWayName;
	private String deviceCode;
	private String address;
	
	public GateWayInfo(String gateWayName, String deviceCode, String address) {
		this.gateWayName = gateWayName;
		this.deviceCode = deviceCode;
		this.address = address;
	}

	public String getAddress() {
		return address;
	}
	
	public String getDeviceCode() {
		return deviceCode;
	}
	
	public String getGateWayName() {
		return gateWayName;
	}
	
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}
	
	public void setGateWayName(String gateWayName) {
		this.gateWayName = gateWayName;
	}

}
