/*
 * Holds a Wi-Fi information response: the common Status, FailReason, SequenceId and CmdType
 * strings, plus an enable flag, SSID, password, encryption, channel and power level. All ten
 * fields are strings with plain getters and setters, so numeric values such as channel and power
 * level arrive and leave as text.
 */
package com.smart.router.entity;

public class GetWifiInfoRes {

	private String Status;
	private String FailReason;
	private String SequenceId;
	private String CmdType;
	private String Enable;
	private String SSID;
	/**
	 * PWD keeps the password as plain text, and getPWD returns it unchanged.
	 */
	private String PWD;
	private String ENCRYPT;
	private String Channel;
	private String PowerLevel;
	public String getChannel() {
		return Channel;
	}
	public String getCmdType() {
		return CmdType;
	}
	public String getENCRYPT() {
		return ENCRYPT;
	}
	
	public String getEnable() {
		return Enable;
	}
	
	public String getFailReason() {
		return FailReason;
	}
	
	public String getPWD() {
		return PWD;
	}
	
	public String getPowerLevel() {
		return PowerLevel;
	}
	
	public String getSSID() {
		return SSID;
	}
	
	public String getSequenceId() {
		return SequenceId;
	}
	
	public String getStatus() {
		return Status;
	}
	
	public void setChannel(String channel) {
		Channel = channel;
	}
	public void setCmdType(String cmdType) {
		CmdType = cmdType;
	}
	public void setENCRYPT(String eNCRYPT) {
		ENCRYPT = eNCRYPT;
	}
	
	public void setEnable(String enable) {
		Enable = enable;
	}
	
	public void setFailReason(String failReason) {
		FailReason = failReason;
	}
	
	public void setPWD(String pWD) {
		PWD = pWD;
	}
	
	public void setPowerLevel(String powerLevel) {
		PowerLevel = powerLevel;
	}
	
	public void setSSID(String sSID) {
		SSID = sSID;
	}
	
	public void setSequenceId(String sequenceId) {
		SequenceId = sequenceId;
	}
	
	public void setStatus(String status) {
		Status = status;
	}

	
}
