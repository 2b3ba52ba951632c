/*
 * Rebuilds a YSCameraBean from a Parcel by reading eleven values in the order writeToParcel wrote
 * them, and creates typed arrays when the framework unparcels several beans.
 */
package com.hikvision.bean;

import android.os.Parcel;
import android.os.Parcelable;

class YSCameraBeanCreator implements Parcelable.Creator<YSCameraBean> {

	@Override
	public YSCameraBean createFromParcel(Parcel source) {
		// Each read takes the next value in the parcel. For example, the third read is readInt
		// because cameraNo was the third value written.
		YSCameraBean bean = new YSCameraBean();
		bean.setCameraId(source.readString());
		bean.setCameraName(source.readString());
		bean.setCameraNo(source.readInt());
		bean.setDefence(source.readInt());
		bean.setDeviceId(source.readString());
		bean.setDeviceName(source.readString());
		bean.setDeviceSerial(source.readString());
		bean.setIsEncrypt(source.readInt());
		bean.setIsShared(source.readInt());
		bean.setPicUrl(source.readString());
		bean.setStatus(source.readInt());
		return bean;
	}

	@Override
	public YSCameraBean[] newArray(int size) {
		return new YSCameraBean[size];
	}

}
