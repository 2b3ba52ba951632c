/*
 * Adds CmdType, Status and FailReason strings to SequeEntity and nothing else; the accessors only
 * store and return them.
 */
package com.smart.router.entity;

public class CMDSetSleepReturn extends SequeEntity {

    private String FailReason;
    private String CmdType;
    private String Status;

	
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
