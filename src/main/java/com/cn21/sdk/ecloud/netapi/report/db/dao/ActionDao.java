package com.cn21.sdk.ecloud.netapi.report.db.dao;

import com.cn21.sdk.ecloud.netapi.report.bean.Action;

import java.util.List;

/**
 * 行为记录表。
 */
public interface ActionDao {
	public boolean addAction(Action action);

	public boolean addActions(List<Action> actions);

	public boolean deleteActions(int[] ids);

	public List<Action> queryActions(String userAccount);

	public boolean updateRetryTimes(int id, int retryTimes);
}
