/*
 * Holds a service response entirely as strings: four common reply fields followed by sleep, LED
 * and Wi-Fi schedule settings. Every field has a plain getter and setter with no validation or
 * conversion. Enable flags, cycles and times therefore stay as raw text, and any parsing to
 * numbers or times is left to callers.
 */
package com.smart.router.entity;

public class GetServiceRes {
	
	/**
	 * Status, FailReason, SequenceId and CmdType are the reply fields that GetWifiInfoRes and
	 * HttpDownloadRes in this package also carry.
	 */
	private String Status;
	private String FailReason;
	private String SequenceId;
	private String CmdType;
	private String HGWSLEEP;
	/**
	 * LED settings are an enable flag, a status, a control cycle and start and end times, each
	 * kept as text.
	 */
	private String LEDEnable;
	private String LEDStatus;
	private String LEDControlCycle;
	private String LEDStartTime;
	private String LEDEndTime;
	/**
	 * The Wi-Fi settings mirror the LED ones, except that there is no Wi-Fi status field.
	 */
	private String wifiEnable;
	private String wifiControlCycle;
	private String wifiStartTime;
	private String wifiEndTime;
	
	public String getCmdType() {
		return CmdType;
	}
	public String getFailReason() {
		return FailReason;
	}
	public String getHGWSLEEP() {
		return HGWSLEEP;
	}
	public String getLEDControlCycle() {
		return LEDControlCycle;
	}
	public String getLEDEnable() {
		return LEDEnable;
	}
	public String getLEDEndTime() {
		return LEDEndTime;
	}
	public String getLEDStartTime() {
		return LEDStartTime;
	}
	public String getLEDStatus() {
		return LEDStatus;
	}
	public String getSequenceId() {
		return SequenceId;
	}
	public String getStatus() {
		return Status;
	}
	public String getWifiControlCycle() {
		return wifiControlCycle;
	}
	public String getWifiEnable() {
		return wifiEnable;
	}
	public String getWifiEndTime() {
		return wifiEndTime;
	}
	public String getWifiStartTime() {
		return wifiStartTime;
	}
	public void setCmdType(String cmdType) {
		CmdType = cmdType;
	}
	public void setFailReason(String failReason) {
		FailReason = failReason;
	}
	public void setHGWSLEEP(String hGWSLEEP) {
		HGWSLEEP = hGWSLEEP;
	}
	public void setLEDControlCycle(String lEDControlCycle) {
		LEDControlCycle = lEDControlCycle;
	}
	public void setLEDEnable(String lEDEnable) {
		LEDEnable = lEDEnable;
	}
	public void setLEDEndTime(String lEDEndTime) {
		LEDEndTime = lEDEndTime;
	}
	public void setLEDStartTime(String lEDStartTime) {
		LEDStartTime = lEDStartTime;
	}
	public void setLEDStatus(String lEDStatus) {
		LEDStatus = lEDStatus;
	}
	
	public void setSequenceId(String sequenceId) {
		SequenceId = sequenceId;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public void setWifiControlCycle(String wifiControlCycle) {
		this.wifiControlCycle = wifiControlCycle;
	}
	public void setWifiEnable(String wifiEnable) {
		this.wifiEnable = wifiEnable;
	}
	public void setWifiEndTime(String wifiEndTime) {
		this.wifiEndTime = wifiEndTime;
	}
	public void setWifiStartTime(String wifiStartTime) {
		this.wifiStartTime = wifiStartTime;
	}
	
	
	
	
	
	

}
