/*
 * Plain holder for a Wi-Fi information reply: command type, sequence id, status, failure reason,
 * and the SSID, password, encryption, power level, channel and enable settings, each set and read
 * through its own accessor.
 */
package com.melvetra.bean;

public class GetWifiInfoRes {

	/**
	 * Every field is a String, PowerLevel, Channel and Enable included, so callers convert any
	 * numeric or on/off value themselves; an unset field reads as null.
	 */
	private String CmdType;
	private String SequenceId;
	private String Status;
	private String SSID;
	private String PWD;
	private String ENCRYPT;
	private String PowerLevel;
	private String Channel;
	private String Enable;
	private String FailReason;

	public String getCmdType() {
		return CmdType;
	}

	public String getSequenceId() {
		return SequenceId;
	}

	public String getStatus() {
		return Status;
	}

	public String getSSID() {
		return SSID;
	}

	public String getPWD() {
		return PWD;
	}

	public String getENCRYPT() {
		return ENCRYPT;
	}

	public String getPowerLevel() {
		return PowerLevel;
	}

	public String getChannel() {
		return Channel;
	}

	public String getEnable() {
		return Enable;
	}

	public String getFailReason() {
		return FailReason;
	}

	public void setCmdType(String aCmdType) {
		CmdType = aCmdType;
	}

	public void setSequenceId(String aSequenceId) {
		SequenceId = aSequenceId;
	}

	public void setStatus(String aStatus) {
		Status = aStatus;
	}

	public void setSSID(String aSSID) {
		SSID = aSSID;
	}

	public void setPWD(String aPWD) {
		PWD = aPWD;
	}

	public void setENCRYPT(String aENCRYPT) {
		ENCRYPT = aENCRYPT;
	}

	public void setPowerLevel(String aPowerLevel) {
		PowerLevel = aPowerLevel;
	}

	public void setChannel(String aChannel) {
		Channel = aChannel;
	}

	public void setEnable(String aEnable) {
		Enable = aEnable;
	}

	public void setFailReason(String aFailReason) {
		FailReason = aFailReason;
	}
}
