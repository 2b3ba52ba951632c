/*
 * Plain holder for a user's phone-number record: user id and name, application id, validity
 * period, a flag and the phone number, all Strings accessed only through getters and setters.
 */
package com.melvetra.bean;

/** 手机号码实体类 **/
public class PhoneNumber {

	private String USER_id; // 用户ID
	private String USER_name; // 用户名
	private String client_id; // 应用ID
	/**
	 * Stored as a String, so arithmetic on the validity period needs parsing first.
	 */
	private String expires_in; // 有效期
	private String flag; // 标记
	private String phone; // 手机号码
	
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getUSER_id() {
		return USER_id;
	}
	public void setUSER_id(String uSER_id) {
		USER_id = uSER_id;
	}
	public String getUSER_name() {
		return USER_name;
	}
	public void setUSER_name(String uSER_name) {
		USER_name = uSER_name;
	}
	public String getClient_id() {
		return client_id;
	}
	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}
	public String getExpires_in() {
		return expires_in;
	}
	public void setExpires_in(String expires_in) {
		this.expires_in = expires_in;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
}
