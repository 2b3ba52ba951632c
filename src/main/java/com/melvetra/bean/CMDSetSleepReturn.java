/*
 * Reply holder built on SequeEntity with CmdType, Status and FailReason strings. Its setters and
 * getters copy references directly, with no validation.
 */
package com.melvetra.bean;

public class CMDSetSleepReturn extends SequeEntity {

	private String CmdType;
	private String Status;
	private String FailReason;

	public String getCmdType() {
		return CmdType;
	}

	public void setCmdType(String cmdType) {
		CmdType = cmdType;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getFailReason() {
		return FailReason;
	}

	public void setFailReason(String failReason) {
		FailReason = failReason;
	}



}
