package com.cn21.sdk.gateway.netapi.bean;

/**
 * 家庭云访问令牌。
 */
public class AccessTokenBean {
	public String accessToken;
	public String ymName;
	public String ymToken;
}
