/*
 * Holds a command reply that carries only a command type, status and failure reason on top of
 * SequeEntity, each a string stored and returned unchanged.
 */
package com.melvetra.bean;

public class CMDReboot extends SequeEntity {

	private String CmdType;
	private String Status;
	private String FailReason;

	public String getCmdType() {
		return CmdType;
	}

	public String getFailReason() {
		return FailReason;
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

	public void setStatus(String status) {
		Status = status;
	}
}
