/*
 * Holds one alarm record as plain fields with getters and setters, and implements Serializable so
 * a record can go through standard Java object serialization. The class keeps no logic beyond
 * copying values in and out, and toString prints every field for logging or debugging.
 */
package com.hikvision.bean;

import java.io.Serializable;

public class YSAlarmBean implements Serializable{

	/**
	 * Fixed at 1, so serialization does not derive a version from the class shape, and data
	 * written before a field change still reads back without a version mismatch.
	 */
	private static final long serialVersionUID = 1L;

	private boolean alarmCloud;// 预警是不是云存储。
	private boolean alarmEncryption;// 预警是不是加密的，
	private String alarmId;// 报警的Id
	private String alarmName;// 报警的名称
	private String alarmPicUrl;// 报警的图片路径
	private String alarmStart;// 报警的时间
	private int alarmType;// 报警类型
	private String CheckSum;// 校验码
	private String DeviceSerial;// 设备的序列号

	public String getAlarmId() {
		return alarmId;
	}

	public String getAlarmName() {
		return alarmName;
	}

	public String getAlarmPicUrl() {
		return alarmPicUrl;
	}

	public String getAlarmStart() {
		return alarmStart;
	}

	public int getAlarmType() {
		return alarmType;
	}

	public String getCheckSum() {
		return CheckSum;
	}

	public String getDeviceSerial() {
		return DeviceSerial;
	}

	public boolean isAlarmCloud() {
		return alarmCloud;
	}

	public boolean isAlarmEncryption() {
		return alarmEncryption;
	}

	public void setAlarmCloud(boolean alarmCloud) {
		this.alarmCloud = alarmCloud;
	}

	public void setAlarmEncryption(boolean alarmEncryption) {
		this.alarmEncryption = alarmEncryption;
	}

	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	public void setAlarmName(String alarmName) {
		this.alarmName = alarmName;
	}

	public void setAlarmPicUrl(String alarmPicUrl) {
		this.alarmPicUrl = alarmPicUrl;
	}

	public void setAlarmStart(String alarmStart) {
		this.alarmStart = alarmStart;
	}

	public void setAlarmType(int alarmType) {
		this.alarmType = alarmType;
	}

	/**
	 * CheckSum and DeviceSerial are capitalised unlike the other fields, so these setters can
	 * assign without this, because the lower-case parameter names differ from the field names.
	 */
	public void setCheckSum(String checkSum) {
		CheckSum = checkSum;
	}

	public void setDeviceSerial(String deviceSerial) {
		DeviceSerial = deviceSerial;
	}

	/**
	 * Lists all nine fields in declaration order, with the two boolean flags printed as true or
	 * false.
	 */
	@Override
	public String toString() {
		return "YSAlarmBean [alarmCloud=" + alarmCloud + ", alarmEncryption=" + alarmEncryption + ", alarmId=" + alarmId + ", alarmName=" + alarmName + ", alarmPicUrl=" + alarmPicUrl + ", alarmStart=" + alarmStart + ", alarmType=" + alarmType + ", CheckSum=" + CheckSum
				+ ", DeviceSerial=" + DeviceSerial + "]";
	}

}
