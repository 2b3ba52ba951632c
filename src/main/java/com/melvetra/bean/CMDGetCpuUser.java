/*
 * Holds a command reply on top of SequeEntity: a command type, status, failure reason and percent,
 * all strings stored and returned unchanged.
 */
package com.melvetra.bean;

public class CMDGetCpuUser extends SequeEntity {

	private String CmdType;
	private String Status;
	private String FailReason;
	/**
	 * Kept as text; nothing here parses it into a number.
	 */
	private String Percent;

	public String getCmdType() {
		return CmdType;
	}

	public String getFailReason() {
		return FailReason;
	}

	public String getPercent() {
		return Percent;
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

	public void setPercent(String percent) {
		Percent = percent;
	}

	public void setStatus(String status) {
		Status = status;
	}

}
