package com.cn21.sdk.ecloud.netapi.bean;

/**
 * 已绑定的微博。
 */
public class WeiboBind {
	public String microblogCode;
}
