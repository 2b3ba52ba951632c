/*
 * Device system information: numeric sizes, usage values and a duration, alongside version and
 * identity strings.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

public class SystemInfo3DT extends BaseRtDT{
	public int BusinessStatus;
	public String CPUClass;
	public String Capability;
	public String DBusInterfaceVersion;
	public String DevName;
	public String DevType;
	public String DevType1;
	public String DevType2;
	public long FlashSize;	// 单位：MB
	public String HDVersion;
	public int HGWSleep;
	public String ITMSProtocolVersion;
	public String MAC;
	public int MEMUsage; // 单位：MB
	public String Manufacturer;
	public String ProductClass;
	/**
	 * No unit is noted for RamSize, unlike FlashSize and MEMUsage beside it.
	 */
	public long RamSize;
	public String SWVersion;
	public String SpecVersion;
	/**
	 * Held as a long; no unit is stated here.
	 */
	public long SysDuration;
	public int FlashUsage;
	public int CPUUsage; // 如果页面需要展示带百分号的，请自行拼
}
