package com.cn21.sdk.ecloud.netapi.report.db.dao;

import com.cn21.sdk.ecloud.netapi.report.bean.ActionReport;

/**
 * 上报库：三张记录表，加上生成和清理上报内容。
 */
public interface ReportDao extends FlowEventDao, ActionDao, ConfigDao {
	public ActionReport generateReport(String userName);

	public boolean deleteReportInfo(ActionReport report);

	public boolean deleteExpiredReportInfo(String expireTime);

	public boolean updateActionRetryTimes(int id, int retryTimes);

	public boolean updateFlowRetryTimes(int id, int retryTimes);

	public boolean updateConfigRetryTimes(int id, int retryTimes);
}
