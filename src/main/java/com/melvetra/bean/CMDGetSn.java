/*
 * Reply holder built on SequeEntity with CmdType, BussinessStatus, Status, MAC and FailReason
 * strings.
 */
package com.melvetra.bean;

public class CMDGetSn extends SequeEntity {
	private String CmdType;
	private String BussinessStatus;
	private String Status;
	private String MAC;
	private String FailReason;

	public String getFailReason() {
		return FailReason;
	}

	public void setFailReason(String failReason) {
		FailReason = failReason;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getMAC() {
		return MAC;
	}

	public void setMAC(String mAC) {
		MAC = mAC;
	}

	/**
	 * Sets only CmdType, leaving the other four fields null.
	 */
	public CMDGetSn(String cmdType) {
		CmdType = cmdType;
	}

	/**
	 * Leaves every field null, so all values must be filled in through the setters.
	 */
	public CMDGetSn() {

	}

	public String getCmdType() {
		return CmdType;
	}

	public void setCmdType(String cmdType) {
		CmdType = cmdType;
	}

	public String getBussinessStatus() {
		return BussinessStatus;
	}

	public void setBussinessStatus(String bussinessStatus) {
		BussinessStatus = bussinessStatus;
	}

}
