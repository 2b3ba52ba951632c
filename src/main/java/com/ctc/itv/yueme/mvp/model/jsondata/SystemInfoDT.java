/*
 * System information response in which every value, sizes and percentages included, is a string.
 * Callers must parse numbers themselves, unlike SystemInfo3DT, which uses numeric fields.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

public class SystemInfoDT extends BaseRtDT {

	public String SequenceId;
	public String	Status;
	public String FailReason;
	/**
	 * The key matched is spelled ProductCLass, exactly as the field is; renaming the field changes
	 * the key it reads.
	 */
	public String ProductCLass;
	public String CPUClass;
	public String DevName;
	public String WanIPAddr;
	public String LanIPAddr;
	public String IPV6;
	public String SWVersion;
	public String HDVersion;
	public String DEVType;
	public String DEVType1;
	public String SYSDuration;
	public String CpuPercent;
	public String RamSize;
	public String FlashSize;
	public String MemPercent;
	public String Capability;
	public String WiFiMode;
	public String Card;
	public String Cardno;
	public String DualBand;
	public String LED;
	public String PPPoEDuration;
	public String VLANbind;
	public String UPLink;
	public String PONDuration;
	public String CmdType;
	
}
