/*
 * Holds CmdType, SequenceId, Status and FailReason strings. Unlike the reply classes built on
 * SequeEntity, it declares SequenceId itself and extends only Object.
 */
package com.melvetra.bean;

public class CMDSetLed {
	
	private String CmdType;
	private String SequenceId;
	private String Status;
	private String FailReason;
	
	public String getCmdType() {
		return CmdType;
	}
	public void setCmdType(String cmdType) {
		CmdType = cmdType;
	}
	public String getSequenceId() {
		return SequenceId;
	}
	public void setSequenceId(String sequenceId) {
		SequenceId = sequenceId;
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
