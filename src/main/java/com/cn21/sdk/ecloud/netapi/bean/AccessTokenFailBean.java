package com.cn21.sdk.ecloud.netapi.bean;

/**
 * 取令牌失败时的应答。
 */
public class AccessTokenFailBean {
	public boolean success = true;
	public String errormsg;
}
