/*
 * Carries one gateway's properties between Android components as a Parcelable: type, model,
 * firmware and hardware versions, name, LOID, platform id, server and download URLs, LAN address,
 * MAC and the online flag. writeToParcel writes the thirteen values in a fixed sequence, and
 * CREATOR.createFromParcel reads them back in exactly that sequence. The two lists must stay in
 * step.
 */
package com.melvetra.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GateWayDevice implements Parcelable {
	private String device_type;//设备类型 smartgw：智能网关。remotectl：遥控器

	public String getDevice_type() {
		return device_type;
	}

	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}

	private String ServerURL1;

	public String getServerURL1() {
		return ServerURL1;
	}

	public void setServerURL1(String aServerURL1) {
		ServerURL1 = aServerURL1;
	}

	private String DownloadURL;

	public String getDownloadURL() {
		return DownloadURL;
	}

	public void setDownloadURL(String aDownloadURL) {
		DownloadURL = aDownloadURL;
	}

	private String mac; // 设备mac

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	private int Online; // 是否在线。1：在线，0：不在线。

	public int getOnline() {
		return Online;
	}

	public void setOnline(int online) {
		Online = online;
	}

	private String IP; // 内网登录地址

	public String getIP() {
		return IP;
	}

	public void setIP(String aIP) {
		IP = aIP;
	}

	private String model;
	private String fwver;
	private String hwver;
	private String Name;
	private String LOID;
	private String PlatformID;
	private String ServerURL;

	/**
	 * A public no-argument constructor is required because createFromParcel creates an empty
	 * object first and then assigns each field.
	 */
	public GateWayDevice() {
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getFwver() {
		return fwver;
	}

	public void setFwver(String fwver) {
		this.fwver = fwver;
	}

	public String getHwver() {
		return hwver;
	}

	public void setHwver(String hwver) {
		this.hwver = hwver;
	}

	public String getName() {
		return Name;
	}

	public void setName(String aName) {
		Name = aName;
	}

	public String getLOID() {
		return LOID;
	}

	public void setLOID(String aLOID) {
		LOID = aLOID;
	}

	public String getPlatformID() {
		return PlatformID;
	}

	public void setPlatformID(String aPlatformID) {
		PlatformID = aPlatformID;
	}

	public String getServerURL() {
		return ServerURL;
	}

	public void setServerURL(String aServerURL) {
		ServerURL = aServerURL;
	}

	/* Parcel 类可比作包装盒，用以传递信息 */
	public static final Parcelable.Creator<GateWayDevice> CREATOR = new Creator<GateWayDevice>() {
		// 重写newArray()以及createFromParcel()方法，为 Creator 类创建所需信息的集合，以便传递
		@Override
		public GateWayDevice[] newArray(int size) {
			// Returns an array of nulls for the framework to fill.
			return new GateWayDevice[size];
		}

		@Override
		public GateWayDevice createFromParcel(Parcel source) {
			// Fields are assigned directly, bypassing the setters. Adding a field means one read
			// here at the same position as its write in writeToParcel; otherwise every later value
			// shifts into the wrong field.
			GateWayDevice device = new GateWayDevice();
			device.device_type = source.readString();
			device.fwver = source.readString();
			device.hwver = source.readString();
			device.IP = source.readString();
			device.LOID = source.readString();
			device.model = source.readString();
			device.Name = source.readString();
			// Online is the only int in the sequence; this readInt must line up with the writeInt
			// in writeToParcel.
			device.Online = source.readInt();
			device.PlatformID = source.readString();
			device.ServerURL = source.readString();
			device.DownloadURL = source.readString();
			device.ServerURL1 = source.readString();
			device.mac = source.readString();
			return device;
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		/* 序列化对象，方便传递 */
		/* 将对象组下的所有成员变量按顺序写入 Parcel */
		dest.writeString(device_type);
		dest.writeString(fwver);
		dest.writeString(hwver);
		dest.writeString(IP);
		dest.writeString(LOID);
		dest.writeString(model);
		dest.writeString(Name);
		// Pairs with readInt in createFromParcel; changing either side to a String call would
		// misalign every value after it.
		dest.writeInt(Online);
		dest.writeString(PlatformID);
		dest.writeString(ServerURL);
		dest.writeString(DownloadURL);
		dest.writeString(ServerURL1);
		dest.writeString(mac);
	}

}
