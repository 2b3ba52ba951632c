/*
 * Holds a command reply on top of SequeEntity: command type, status and failure reason, then
 * wireless settings and RECV and SEND values. The settings are SSID, password, channel,
 * encryption, power level and an enable flag. Every field is a string, set and returned as given,
 * so numeric or flag values such as the channel or Enable are never parsed here.
 */
package com.melvetra.bean;

public class CMDWANInfo extends SequeEntity {

	private String CmdType;
	private String Status;
	private String FailReason;
	private String SSID;
	/**
	 * The password is kept as plain text in the object, like every other field.
	 */
	private String PWD;
	private String Channel;
	private String ENCRYPT;
	private String PowerLevel;
	private String Enable;
	private String RECV;
	private String SEND;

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

	public String getRECV() {
		return RECV;
	}

	public String getSEND() {
		return SEND;
	}

	public String getSSID() {
		return SSID;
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

	public void setRECV(String rECV) {
		RECV = rECV;
	}

	public void setSEND(String sEND) {
		SEND = sEND;
	}

	public void setSSID(String sSID) {
		SSID = sSID;
	}

	public void setStatus(String status) {
		Status = status;
	}

}
