/*
 * Collects the values for a device-command login request: login id, account type, password, login
 * type, sequence id, and a third-party app id and access token. All seven are Strings that start
 * null, and the class is Serializable.
 */
package com.melvetra.bean;

import java.io.Serializable;

/**
 * 智能生活设备命令信息
 *
 */
public class SmartHerCMD implements Serializable{
	/**
	 * The fixed serialVersionUID keeps earlier serialized commands readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
	private String loginId;
	private String accType;
	/**
	 * password and thirdpartyAccessToken are ordinary non-transient fields, so Java serialization
	 * of this object writes them along with the rest.
	 */
	private String password;
	private String loginType;
	private String sequenceId;
	private String thirdpartyAppId;
	private String thirdpartyAccessToken;
	
	public String getLoginId() {
		return loginId;
	}
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
	public String getAccType() {
		return accType;
	}
	public void setAccType(String accType) {
		this.accType = accType;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getLoginType() {
		return loginType;
	}
	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}
	public String getSequenceId() {
		return sequenceId;
	}
	public void setSequenceId(String sequenceId) {
		this.sequenceId = sequenceId;
	}
	public String getThirdpartyAppId() {
		return thirdpartyAppId;
	}
	public void setThirdpartyAppId(String thirdpartyAppId) {
		this.thirdpartyAppId = thirdpartyAppId;
	}
	public String getThirdpartyAccessToken() {
		return thirdpartyAccessToken;
	}
	public void setThirdpartyAccessToken(String thirdpartyAccessToken) {
		this.thirdpartyAccessToken = thirdpartyAccessToken;
	}
	
	
	
}
