/*
 * Plain holder for a login's name, session key, session secret and keep-alive value, with every
 * getter and setter synchronized on the instance so each single read or write is seen across
 * threads; a pair of calls is not atomic together.
 */
package com.cn21.sdk.ecloud.netapi.bean;

public class UserLogin {
	private String _loginName = "";
	private String _sessionKey = "";
	private String _sessionSecret = "";
	/**
	 * Starts at 180 until set_keepAlive replaces it; the unit is not defined here.
	 */
	private long _keepAlive = 180;

	public UserLogin() {
	}

	public synchronized String get_loginName() {
		return _loginName;
	}

	public synchronized void set_loginName(String _loginName) {
		this._loginName = _loginName;
	}

	public synchronized String get_sessionKey() {
		return _sessionKey;
	}

	public synchronized void set_sessionKey(String _sessionKey) {
		this._sessionKey = _sessionKey;
	}

	public synchronized String get_sessionSecret() {
		return _sessionSecret;
	}

	public synchronized void set_sessionSecret(String _sessionSecret) {
		this._sessionSecret = _sessionSecret;
	}

	public synchronized long get_keepAlive() {
		return _keepAlive;
	}

	public synchronized void set_keepAlive(long _keepAlive) {
		this._keepAlive = _keepAlive;
	}

}
