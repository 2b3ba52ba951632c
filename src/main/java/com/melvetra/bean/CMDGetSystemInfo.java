/*
 * Reply holder built on SequeEntity with sixteen string fields, from CmdType and Status through
 * version, class, type, card, uplink, IPV6, VLAN binding, LED and FailReason values. The only
 * constructor takes every field at once, and the getters and setters then read or replace them one
 * by one without validation.
 */
package com.melvetra.bean;

public class CMDGetSystemInfo extends SequeEntity {
	
	private String CmdType;
	private String Status;
	private String SWVersion;
	private String HDVerson;
	private String ProductCLass;
	private String CPUClass;
	private String DEVType;
	private String DEVType1;
	private String Capability;
	private String Card;
	private String UPLink;
	private String Cardno;
	private String IPV6;
	private String VLANbind;
	private String LED;
	private String FailReason;
	
	/**
	 * The arguments come in field declaration order. Because all sixteen are Strings, swapping two
	 * of them still compiles: a hardware version passed in the sWVersion slot is silently stored
	 * as SWVersion. Any argument may be null.
	 */
	public CMDGetSystemInfo(String cmdType, String status, String sWVersion, String hDVerson, String productCLass,
			String cPUClass, String dEVType, String dEVType1, String capability, String card, String uPLink,
			String cardno, String iPV6, String vLANbind, String led, String failReason) {
		// Runs SequeEntity's no-argument constructor before any field here is assigned.
		super();
		CmdType = cmdType;
		Status = status;
		SWVersion = sWVersion;
		HDVerson = hDVerson;
		ProductCLass = productCLass;
		CPUClass = cPUClass;
		DEVType = dEVType;
		DEVType1 = dEVType1;
		Capability = capability;
		Card = card;
		UPLink = uPLink;
		Cardno = cardno;
		IPV6 = iPV6;
		VLANbind = vLANbind;
		LED = led;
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

	public String getSWVersion() {
		return SWVersion;
	}

	public void setSWVersion(String sWVersion) {
		SWVersion = sWVersion;
	}

	public String getHDVerson() {
		return HDVerson;
	}

	public void setHDVerson(String hDVerson) {
		HDVerson = hDVerson;
	}

	public String getProductCLass() {
		return ProductCLass;
	}

	public void setProductCLass(String productCLass) {
		ProductCLass = productCLass;
	}

	public String getCPUClass() {
		return CPUClass;
	}

	public void setCPUClass(String cPUClass) {
		CPUClass = cPUClass;
	}

	public String getDEVType() {
		return DEVType;
	}

	public void setDEVType(String dEVType) {
		DEVType = dEVType;
	}

	public String getDEVType1() {
		return DEVType1;
	}

	public void setDEVType1(String dEVType1) {
		DEVType1 = dEVType1;
	}

	public String getCapability() {
		return Capability;
	}

	public void setCapability(String capability) {
		Capability = capability;
	}

	public String getCard() {
		return Card;
	}

	public void setCard(String card) {
		Card = card;
	}

	public String getUPLink() {
		return UPLink;
	}

	public void setUPLink(String uPLink) {
		UPLink = uPLink;
	}

	public String getCardno() {
		return Cardno;
	}

	public void setCardno(String cardno) {
		Cardno = cardno;
	}

	public String getIPV6() {
		return IPV6;
	}

	public void setIPV6(String iPV6) {
		IPV6 = iPV6;
	}

	public String getVLANbind() {
		return VLANbind;
	}

	public void setVLANbind(String vLANbind) {
		VLANbind = vLANbind;
	}

	public String getLED() {
		return LED;
	}

	public void setLED(String lED) {
		LED = lED;
	}

	public String getFailReason() {
		return FailReason;
	}

	public void setFailReason(String failReason) {
		FailReason = failReason;
	}

	

}
