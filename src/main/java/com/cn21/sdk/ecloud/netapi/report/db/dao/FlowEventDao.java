package com.cn21.sdk.ecloud.netapi.report.db.dao;

import com.cn21.sdk.ecloud.netapi.report.bean.FlowBean;

import java.util.List;

/**
 * 流量记录表。
 */
public interface FlowEventDao {
	public boolean addFlowEvent(FlowBean bean);

	public boolean addFlowEvents(List<FlowBean> flowBeans);

	public boolean deleteFlowEvent(int[] ids);

	public List<FlowBean> queryFlowEvents(String userName);

	public boolean updateRetryTimes(int id, int retryTimes);
}
