package com.garrevan.tools.result;

import android.os.Parcel;

/**
 * 登录服务器的登录结果。成功时带帐号、密码、用户ID（uid）与会话密钥（apiKey，即 memId）。
 */
public class LoginResult extends Result {

	private String account;
	private String password;
	private String userId;
	private String memId;

	public LoginResult(int reason, int errorCode, int resultCode) {
		super(reason, errorCode, resultCode);
	}

	public LoginResult(int reason, int errorCode, String errorMessage) {
		super(reason, errorCode, errorMessage);
	}

	private LoginResult(Parcel in) {
		super(in);
		account = in.readString();
		password = in.readString();
		userId = in.readString();
		memId = in.readString();
	}

	public String getAccount() { return account; }
	public void setUsername(String username) { this.account = username; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getUserId() { return userId; }
	public void setUid(String uid) { this.userId = uid; }
	public String getMemId() { return memId; }
	public void setApiKey(String apiKey) { this.memId = apiKey; }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(account);
		dest.writeString(password);
		dest.writeString(userId);
		dest.writeString(memId);
	}

	public static final Creator<LoginResult> CREATOR = new Creator<LoginResult>() {
		public LoginResult createFromParcel(Parcel in) {
			return new LoginResult(in);
		}

		public LoginResult[] newArray(int size) {
			return new LoginResult[size];
		}
	};
}
