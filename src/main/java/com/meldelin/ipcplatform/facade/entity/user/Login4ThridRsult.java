package com.meldelin.ipcplatform.facade.entity.user;

import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

/**
 * 第三方账号登录的结果：平台令牌和账号号
 */
public class Login4ThridRsult extends ResponseResult {

	private static final long serialVersionUID = 1L;
	private String token;
	private String accountId;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	@Override
	public String toString() {
		return "Login4ThridRsult [token=" + token + ", accountId=" + accountId + ", isOK()=" + isOK()
				+ ", getResultCode()=" + getResultCode() + ", getResultMsg()=" + getResultMsg() + "]";
	}
}
