/*
 * Reply holder built on SequeEntity with CmdType, Status, LOID, CARD, SN and FailReason strings,
 * each behind a plain getter and setter.
 */
package com.melvetra.bean;

public class CMDGetLoID extends SequeEntity {
	
	private String CmdType;
	private String Status;
	private String LOID;
	private String CARD;
	private String SN;
	private String FailReason;
	

	public String getFailReason() {
		return FailReason;
	}

	public void setFailReason(String failReason) {
		FailReason = failReason;
	}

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

	public String getLOID() {
		return LOID;
	}

	/**
	 * The parameter lOID differs from the field LOID in case, so the assignment reaches the field.
	 * The same applies to cARD and sN.
	 */
	public void setLOID(String lOID) {
		LOID = lOID;
	}

	public String getCARD() {
		return CARD;
	}

	public void setCARD(String cARD) {
		CARD = cARD;
	}

	public String getSN() {
		return SN;
	}

	public void setSN(String sN) {
		SN = sN;
	}

}
