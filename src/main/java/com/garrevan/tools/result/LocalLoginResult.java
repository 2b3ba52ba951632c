package com.garrevan.tools.result;

import android.os.Parcel;

/**
 * 局域网设备鉴权成功；isOld 表示设备使用旧版（二进制）协议。
 */
public class LocalLoginResult extends Result {

	private String deviceId;
	private boolean old;

	public LocalLoginResult(String deviceId, byte old) {
		super(0, 0);
		this.deviceId = deviceId;
		this.old = old != 0;
	}

	private LocalLoginResult(Parcel in) {
		super(in);
		deviceId = in.readString();
		old = in.readInt() != 0;
	}

	public String getDeviceId() { return deviceId; }
	public boolean isOld() { return old; }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(deviceId);
		dest.writeInt(old ? 1 : 0);
	}

	public static final Creator<LocalLoginResult> CREATOR = new Creator<LocalLoginResult>() {
		public LocalLoginResult createFromParcel(Parcel in) {
			return new LocalLoginResult(in);
		}

		public LocalLoginResult[] newArray(int size) {
			return new LocalLoginResult[size];
		}
	};
}
