/*
 * Holds a command reply on top of SequeEntity: command type, status, failure reason, and the MAC
 * and name lists.
 */
package com.melvetra.bean;

public class CMDGetMacs extends SequeEntity {

	private String CmdType;
	private String Status;
	private String FailReason;
	/**
	 * Each list is one string; nothing here splits it into entries or pairs MACs with names.
	 */
	private String MACList;
	private String NameList;

	public String getCmdType() {
		return CmdType;
	}

	public String getFailReason() {
		return FailReason;
	}

	public String getMACList() {
		return MACList;
	}

	public String getNameList() {
		return NameList;
	}

	public String getStatus() {
		return Status;
	}

	public void setCmdType(String cmdType) {
		CmdType = cmdType;
	}

	public void setFailReason(String failReason) {
		FailReason = failReason;
	}

	public void setMACList(String mACList) {
		MACList = mACList;
	}

	public void setNameList(String nameList) {
		NameList = nameList;
	}

	public void setStatus(String status) {
		Status = status;
	}

}
