package com.cn21.sdk.ecloud.netapi.report.bean;

import java.util.List;

/**
 * 一次上报的内容：客户端信息、流量、行为和配置。
 */
public class ActionReport {
	public ClientInfo clientInfo;
	public List<FlowBean> flowInfos;
	public List<Action> actions;
	public ConfigInfo configInfo;
}
