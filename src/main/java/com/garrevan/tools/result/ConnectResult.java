package com.garrevan.tools.result;

import android.os.Parcel;

/**
 * 控制服务器的连接结果；成功时带连接类型（1 表示经由服务器转发）。
 */
public class ConnectResult extends Result {

	private int connectType;

	public ConnectResult(int reason, int connectType) {
		super(reason, 0, 0);
		this.connectType = connectType;
	}

	public ConnectResult(int reason, int errorCode, int resultCode) {
		super(reason, errorCode, resultCode);
	}

	public ConnectResult(int reason, int errorCode, String errorMessage) {
		super(reason, errorCode, errorMessage);
	}

	private ConnectResult(Parcel in) {
		super(in);
		connectType = in.readInt();
	}

	public int getConnectType() {
		return connectType;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(connectType);
	}

	public static final Creator<ConnectResult> CREATOR = new Creator<ConnectResult>() {
		public ConnectResult createFromParcel(Parcel in) {
			return new ConnectResult(in);
		}

		public ConnectResult[] newArray(int size) {
			return new ConnectResult[size];
		}
	};
}
