/*
 * Concrete device model that Android can pass through a Parcel. writeToParcel writes twelve fields
 * in a fixed order, and CREATOR reads them back in that same order. brandName is neither written
 * nor read, so a model rebuilt from a parcel has brandName unset.
 */
package com.smart.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 品牌品牌的型号中设备型号（具体）
 * 
 */
public class SmartEquipAddMsgModel extends BaseModel implements Parcelable {

	public String brandName;
	public int deviceId;// 型号ID
	public String modelName;
	public int deviceType;
	public String deviceCd;// 设备编号
	public String version;
	public int approveState;
	public int deviceOs;
	public String approvePerson;
	public long approveDate;
	public long createDate;
	public int model;
	public String deviceName;// 设备名称

	/**
	 * Each read must mirror writeToParcel exactly. A new field needs its read and its write at the
	 * same position in both methods, or every later value is read from the wrong slot.
	 */
	public static final Parcelable.Creator<SmartEquipAddMsgModel> CREATOR = new Parcelable.Creator<SmartEquipAddMsgModel>() {
		@Override
		public SmartEquipAddMsgModel createFromParcel(Parcel source) {
			SmartEquipAddMsgModel model = new SmartEquipAddMsgModel();
			model.approveDate = source.readLong();
			model.approvePerson = source.readString();
			model.approveState = source.readInt();
			model.createDate = source.readLong();
			model.deviceId = source.readInt();
			model.deviceName = source.readString();
			model.deviceOs = source.readInt();
			model.deviceType = source.readInt();
			model.model = source.readInt();
			model.modelName = source.readString();
			model.version = source.readString();
			model.deviceCd = source.readString();
			return model;
		}

		@Override
		public SmartEquipAddMsgModel[] newArray(int size) {
			return new SmartEquipAddMsgModel[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 declares no special objects, such as file descriptors, in the parcelled data.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// flags is not consulted; the order below is the wire order that CREATOR depends on.
		dest.writeLong(approveDate);
		dest.writeString(approvePerson);
		dest.writeInt(approveState);
		dest.writeLong(createDate);
		dest.writeInt(deviceId);
		dest.writeString(deviceName);
		dest.writeInt(deviceOs);
		dest.writeInt(deviceType);
		dest.writeInt(model);
		dest.writeString(modelName);
		dest.writeString(version);
		dest.writeString(deviceCd);
	}
}
