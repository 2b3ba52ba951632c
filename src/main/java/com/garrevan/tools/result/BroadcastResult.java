package com.garrevan.tools.result;

import android.os.Parcel;

/**
 * 局域网广播中发现的一台可添加（配网状态）的设备。
 */
public class BroadcastResult extends Result {

	private String deviceId;
	private String model;
	private String key;
	private String timestamp;

	public BroadcastResult(String deviceId, String model, String key, String timestamp) {
		super(0, 0);
		this.deviceId = deviceId;
		this.model = model;
		this.key = key;
		this.timestamp = timestamp;
	}

	private BroadcastResult(Parcel in) {
		super(in);
		deviceId = in.readString();
		model = in.readString();
		key = in.readString();
		timestamp = in.readString();
	}

	public String getDeviceId() { return deviceId; }
	public String getModel() { return model; }
	public String getKey() { return key; }
	public String getTimestamp() { return timestamp; }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(deviceId);
		dest.writeString(model);
		dest.writeString(key);
		dest.writeString(timestamp);
	}

	public static final Creator<BroadcastResult> CREATOR = new Creator<BroadcastResult>() {
		public BroadcastResult createFromParcel(Parcel in) {
			return new BroadcastResult(in);
		}

		public BroadcastResult[] newArray(int size) {
			return new BroadcastResult[size];
		}
	};
}
