/*
 * Holds only the four common response fields, Status, FailReason, SequenceId and CmdType, as plain
 * strings with getters and setters and no other payload.
 */
package com.smart.router.entity;

public class HttpDownloadRes {
	private String Status;
	private String FailReason;
	private String SequenceId;
	private String CmdType;
	public String getCmdType() {
		return CmdType;
	}
	public String getFailReason() {
		return FailReason;
	}
	public String getSequenceId() {
		return SequenceId;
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
	public void setSequenceId(String sequenceId) {
		SequenceId = sequenceId;
	}
	public void setStatus(String status) {
		Status = status;
	}
	
	

}
