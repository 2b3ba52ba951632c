package com.cn21.sdk.ecloud.netapi.report.flow;

import com.cn21.sdk.ecloud.netapi.report.bean.FlowBean;

/**
 * 流量监听：收发的原始字节数，或一条已汇总的流量记录。
 */
public interface RawFlowMonitor {
	public void onOccurFlow(RawFlowType type, long size);

	public void onOccurFlow(FlowBean flowBean);
}
