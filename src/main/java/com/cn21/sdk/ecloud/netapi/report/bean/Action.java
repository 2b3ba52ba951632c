package com.cn21.sdk.ecloud.netapi.report.bean;

import java.util.Map;

/**
 * 一次用户操作行为：行为名 key 和参数 values。
 */
public class Action {
	public int id;
	public String userAccount;
	public String key;
	public Map<String, String> values;
	public String insertTime;
	public String comment;
}
