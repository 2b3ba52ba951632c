package com.garrevan.tools.domain;

import android.os.Parcel;
import android.os.Parcelable;

import android.text.TextUtils;

/**
 * 用户信息，在界面进程与服务进程之间以 Parcel 传递。
 * 同一个值在调用方有多个名称：uid/userId，account/loginName，username/userName，
 * telephone/mobile，nickname/nickName，memId/token，password/sessionId/key/loginSecret
 * （密码是32位的登录密钥，登录包以它加密，回复也以它解密）。
 */
public class User implements Parcelable {

	private String uid;
	private String account;
	private String username;
	private String password;
	private String memId;
	private String telephone;
	private String email;
	private String nickname;
	private String avatar;
	private String subscribe;
	private String extProp;
	private String gender;
	private String birthday;

	public User() {
	}

	public User(String account, String password) {
		this.account = account;
		this.username = account;
		this.password = password;
	}

	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	public String getUserId() { return uid; }
	public void setUserId(String userId) { this.uid = userId; }

	public String getAccount() { return account; }
	public void setAccount(String account) { this.account = account; }
	public String getLoginName() { return account; }
	public void setLoginName(String loginName) { this.account = loginName; }

	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getUserName() { return username; }
	public void setUserName(String userName) { this.username = userName; }

	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getSessionId() { return password; }
	public void setSessionId(String sessionId) { this.password = sessionId; }
	public String getKey() { return password; }
	public String getLoginSecret() { return password; }

	public boolean isLogin() {
		return !TextUtils.isEmpty(password);
	}

	public String getMemId() { return memId; }
	public void setMemId(String memId) { this.memId = memId; }
	public String getToken() { return memId; }
	public void setToken(String token) { this.memId = token; }

	public String getTelephone() { return telephone; }
	public void setTelephone(String telephone) { this.telephone = telephone; }
	public void setMobile(String mobile) { this.telephone = mobile; }

	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }

	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getNickName() { return nickname; }
	public void setNickName(String nickName) { this.nickname = nickName; }

	public String getAvatar() { return avatar; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
	public String getSubscribe() { return subscribe; }
	public void setSubscribe(String subscribe) { this.subscribe = subscribe; }
	public String getExtProp() { return extProp; }
	public void setExtProp(String extProp) { this.extProp = extProp; }
	public String getGender() { return gender; }
	public void setGender(String gender) { this.gender = gender; }
	public String getBirthday() { return birthday; }
	public void setBirthday(String birthday) { this.birthday = birthday; }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringArray(new String[] { uid, account, username, password, memId, telephone, email, nickname,
				avatar, subscribe, extProp, gender, birthday });
	}

	public void readFromParcel(Parcel in) {
		String[] v = in.createStringArray();
		uid = v[0]; account = v[1]; username = v[2]; password = v[3]; memId = v[4]; telephone = v[5];
		email = v[6]; nickname = v[7]; avatar = v[8]; subscribe = v[9]; extProp = v[10]; gender = v[11];
		birthday = v[12];
	}

	public static final Creator<User> CREATOR = new Creator<User>() {
		@Override
		public User createFromParcel(Parcel in) {
			User user = new User();
			user.readFromParcel(in);
			return user;
		}

		@Override
		public User[] newArray(int size) {
			return new User[size];
		}
	};
}
