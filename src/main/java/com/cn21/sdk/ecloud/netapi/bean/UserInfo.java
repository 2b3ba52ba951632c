package com.cn21.sdk.ecloud.netapi.bean;

/**
 * 用户空间信息（字节）。
 */
public class UserInfo {
	public String loginName;
	public long capacity;
	public long available;
	public long maxFilesize;
}
