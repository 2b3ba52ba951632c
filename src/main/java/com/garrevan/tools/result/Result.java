package com.garrevan.tools.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务进程的处理结果，以 Bundle 键 "message" 送到界面进程。resultCode 为 0 表示成功；
 * errorCode 是要向界面分发的消息编号（1007 成功、1008 回复有误、1009 被拒绝、1010 超时）。
 */
public class Result implements Parcelable {

	protected int resultCode;
	protected int errorCode;
	protected String errorMessage;
	/** 本次登录的原因（ConnectionManager.reconnectReason）。 */
	protected int reason;

	public Result(int resultCode, int errorCode) {
		this.resultCode = resultCode;
		this.errorCode = errorCode;
	}

	/** 失败结果：服务器回复的错误码。 */
	protected Result(int reason, int errorCode, int resultCode) {
		this.reason = reason;
		this.errorCode = errorCode;
		this.resultCode = resultCode;
	}

	/** 失败结果：带提示文字。 */
	protected Result(int reason, int errorCode, String errorMessage) {
		this.reason = reason;
		this.errorCode = errorCode;
		this.resultCode = -1;
		this.errorMessage = errorMessage;
	}

	protected Result(Parcel in) {
		resultCode = in.readInt();
		errorCode = in.readInt();
		errorMessage = in.readString();
		reason = in.readInt();
	}

	public int getResultCode() {
		return resultCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public int getReason() {
		return reason;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(resultCode);
		dest.writeInt(errorCode);
		dest.writeString(errorMessage);
		dest.writeInt(reason);
	}

	public static final Creator<Result> CREATOR = new Creator<Result>() {
		public Result createFromParcel(Parcel in) {
			return new Result(in);
		}

		public Result[] newArray(int size) {
			return new Result[size];
		}
	};
}
