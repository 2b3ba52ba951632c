/*
 * Carries one camera channel's details and implements Android's Parcelable, so a bean can be put
 * into an Intent or Bundle and rebuilt on the other side. writeToParcel writes the fields as a
 * fixed sequence of strings and ints. The public CREATOR, a YSCameraBeanCreator, reads them back
 * into a new bean in the same sequence. The two methods therefore form one format, and a field
 * added to or moved in one must be changed in the other at the same position.
 */
package com.hikvision.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 萤石云通道Bean
 */
public class YSCameraBean implements Parcelable {
	private String cameraId;// 通道 id
	private String cameraName;// 通道名称
	private int cameraNo;// 通道编号
	private int defence;// 设备的智能防御编号
	private String deviceId;// 设备 id
	private String deviceName;// 设备名称
	private String deviceSerial;// 设备序列号
	private int isEncrypt;// 是否加密
	private int isShared;// 是否共享
	private String picUrl;// 封面url
	private int status;// 设备状态
	private int videoLevel;// 清晰度

	public int getVideoLevel() {
		return videoLevel;
	}

	public String getCameraId() {
		return cameraId;
	}

	public String getCameraName() {
		return cameraName;
	}

	public int getCameraNo() {
		return cameraNo;
	}

	public int getDefence() {
		return defence;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getDeviceSerial() {
		return deviceSerial;
	}

	public int getIsEncrypt() {
		return isEncrypt;
	}

	public int getIsShared() {
		return isShared;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public int getStatus() {
		return status;
	}

	public void setCameraId(String cameraId) {
		this.cameraId = cameraId;
	}

	public void setCameraName(String cameraName) {
		this.cameraName = cameraName;
	}

	public void setCameraNo(int cameraNo) {
		this.cameraNo = cameraNo;
	}

	public void setDefence(int defence) {
		this.defence = defence;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setDeviceSerial(String deviceSerial) {
		this.deviceSerial = deviceSerial;
	}

	public void setIsEncrypt(int isEncrypt) {
		this.isEncrypt = isEncrypt;
	}

	public void setIsShared(int isShared) {
		this.isShared = isShared;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "YSCameraBean [cameraId=" + cameraId + ", cameraName=" + cameraName + ", cameraNo=" + cameraNo + ", defence=" + defence + ", deviceId=" + deviceId + ", deviceName=" + deviceName + ", deviceSerial=" + deviceSerial + ", isEncrypt=" + isEncrypt + ", isShared="
				+ isShared + ", picUrl=" + picUrl + ", status=" + status + "]";
	}

	/**
	 * Returns 0 because the bean writes only strings and ints and holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * A Parcel stores values without names, so this order is the format: cameraId, cameraName,
	 * cameraNo, defence, deviceId, deviceName, deviceSerial, isEncrypt, isShared, picUrl, status.
	 * If two writes are swapped, or one is inserted here only, every later read in
	 * createFromParcel gets the wrong value or type. The flags argument is not used.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(cameraId);
		parcel.writeString(cameraName);
		parcel.writeInt(cameraNo);
		parcel.writeInt(defence);
		parcel.writeString(deviceId);
		parcel.writeString(deviceName);
		parcel.writeString(deviceSerial);
		parcel.writeInt(isEncrypt);
		parcel.writeInt(isShared);
		parcel.writeString(picUrl);
		parcel.writeInt(status);

	}

	/**
	 * Android finds this field by reflection when unparcelling, so it must stay public static
	 * final and keep the name CREATOR.
	 */
	public static final Parcelable.Creator<YSCameraBean> CREATOR = new YSCameraBeanCreator();

}
