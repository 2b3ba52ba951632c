/*
 * Reply holder built on SequeEntity with CmdType, Status and FailReason, plus an Info string. The
 * setters store values as given, and Info is never parsed here.
 */
package com.melvetra.bean;

public class CMDGetLanView extends SequeEntity {
	
	private String CmdType;
	private String Status;
	private String FailReason;
	private String Info;
	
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
	public String getInfo() {
		return Info;
	}
	public void setInfo(String info) {
		Info = info;
	}

	

	

}
