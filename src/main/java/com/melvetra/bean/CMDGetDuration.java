/*
 * Holds a command reply on top of SequeEntity: command type, status and failure reason, plus three
 * durations named PON, PPPoE and SYS. Every field is a string stored and returned as given, with
 * no parsing or unit conversion.
 */
package com.melvetra.bean;

public class CMDGetDuration extends SequeEntity {

	private String CmdType;
	private String Status;
	private String FailReason;
	/**
	 * The three durations stay as text, and no unit is fixed by this class.
	 */
	private String PONDuration;
	private String PPPoEDuration;
	private String SYSDuration;

	public String getCmdType() {
		return CmdType;
	}

	public String getFailReason() {
		return FailReason;
	}

	public String getPONDuration() {
		return PONDuration;
	}

	public String getPPPoEDuration() {
		return PPPoEDuration;
	}

	public String getSYSDuration() {
		return SYSDuration;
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

	public void setPONDuration(String pONDuration) {
		PONDuration = pONDuration;
	}

	public void setPPPoEDuration(String pPPoEDuration) {
		PPPoEDuration = pPPoEDuration;
	}

	public void setSYSDuration(String sYSDuration) {
		SYSDuration = sYSDuration;
	}

	public void setStatus(String status) {
		Status = status;
	}

}
