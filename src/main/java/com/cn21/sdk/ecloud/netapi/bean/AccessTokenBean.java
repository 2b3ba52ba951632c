package com.cn21.sdk.ecloud.netapi.bean;

/**
 * 开放平台访问令牌。
 */
public class AccessTokenBean {
	public String accessToken;
	public long expiresIn;
	public String refreshToken;
}
