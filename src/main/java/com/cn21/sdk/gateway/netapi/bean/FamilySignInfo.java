package com.cn21.sdk.gateway.netapi.bean;

/**
 * 家庭签到信息：今天是否已签到、连续签到天数、获得的空间（MB）。
 */
public class FamilySignInfo {
	public int signStatus;
	public int signDays;
	public long bonusSpace;
}
