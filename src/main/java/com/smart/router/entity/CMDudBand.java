/*
 * Adds CmdType, Status, FailReason and two bandwidth strings, DsBandwidth and UsBandwidth, to
 * SequeEntity, each stored and returned unchanged.
 */
package com.smart.router.entity;

public class CMDudBand extends SequeEntity {

   private String FailReason;
   /**
    * Held as text with no unit attached or checked; converting to a number is left to the caller.
    */
   private String DsBandwidth;
   private String CmdType;
   private String Status;
   private String UsBandwidth;

	 
	public String getCmdType() {
		return CmdType;
	}
 
	public String getDsBandwidth() {
		return DsBandwidth;
	}
 
	public String getFailReason() {
		return FailReason;
	}
 
	public String getStatus() {
		return Status;
	}
 
	public String getUsBandwidth() {
		return UsBandwidth;
	}
 
	public void setCmdType(String cmdType) {
		CmdType = cmdType;
	}
 
	public void setDsBandwidth(String dsBandwidth) {
		DsBandwidth = dsBandwidth;
	}
 
	public void setFailReason(String failReason) {
		FailReason = failReason;
	}
 
	public void setStatus(String status) {
		Status = status;
	}
 
	public void setUsBandwidth(String usBandwidth) {
		UsBandwidth = usBandwidth;
	}

}
