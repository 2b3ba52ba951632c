package com.cn21.sdk.ecloud.netapi.report.bean;

/**
 * 上报所带的客户端信息。
 */
public class ClientInfo {
	public String appKey;
	public String clientId;
	public String clientModel;
	public String clientType;
	public String clientVersion;
	public String imei;
	public String imsi;
	public String osVersion;
	public String pluginType;
	public String userAccount;
}
