package com.cn21.sdk.ecloud.netapi.bean;

/**
 * 签到结果：是否已签到过、获得的空间（MB）。
 */
public class UserSignResult {
	public int result;
	public String resultTip;
	public long netdiskBonus;
}
