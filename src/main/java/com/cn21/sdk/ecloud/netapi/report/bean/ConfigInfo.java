package com.cn21.sdk.ecloud.netapi.report.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 一条配置上报：配置名 key 和配置项 values。
 */
public class ConfigInfo {
	public int id;
	public String userAccount;
	public String key;
	public Map<String, String> values = new HashMap<String, String>();
	public String insertTime;
	public String comment;
}
