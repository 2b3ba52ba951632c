/*
 * Holds an account user's profile and access token, built from a JSONObject and written back to
 * one under the same six keys. Because both directions use the same key names, feeding
 * toJSONObject output to the JSON constructor restores every non-null value. toString returns that
 * JSON text.
 */
package com.melvetra.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号中心用户信息
 * 
 */
public class EAccountUserInfoBO implements Serializable {

	/**
	 * Fixed rather than computed from the class, so a serialized object still loads after changes
	 * that Java serialization treats as compatible.
	 */
	private static final long serialVersionUID = -3801968552338195073L;

	private String accessToken;
	private String userId;
	private String userName;
	private String nickName;
	private String userIconUrl;
	private String mobileName;

	public EAccountUserInfoBO() {

	}

	public EAccountUserInfoBO(JSONObject userInfoObject) {
		// A null object leaves every field null. A present object with a key missing gives "" for
		// that field, since optString falls back to an empty string.
		if (null != userInfoObject) {
			this.accessToken = userInfoObject.optString("accessToken");
			this.userId = userInfoObject.optString("userId");
			this.userName = userInfoObject.optString("userName");
			this.nickName = userInfoObject.optString("nickName");
			this.userIconUrl = userInfoObject.optString("userIconUrl");
			this.mobileName = userInfoObject.optString("mobileName");
		}
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getMobileName() {
		return mobileName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getUserIconUrl() {
		return userIconUrl;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setMobileName(String mobileName) {
		this.mobileName = mobileName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUserIconUrl(String userIconUrl) {
		this.userIconUrl = userIconUrl;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public JSONObject toJSONObject() {
		JSONObject object = new JSONObject();
		// put drops the key when the value is null, so unset fields are left out of the JSON.
		try {
			object.put("accessToken", accessToken);
			object.put("userId", userId);
			object.put("userName", userName);
			object.put("nickName", nickName);
			object.put("userIconUrl", userIconUrl);
			object.put("mobileName", mobileName);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public String toString() {
		return toJSONObject().toString();
	}

}
