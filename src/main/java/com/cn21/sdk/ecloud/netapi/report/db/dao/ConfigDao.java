package com.cn21.sdk.ecloud.netapi.report.db.dao;

import com.cn21.sdk.ecloud.netapi.report.bean.ConfigInfo;

import java.util.List;

/**
 * 配置记录表。
 */
public interface ConfigDao {
	public boolean addConfig(ConfigInfo config);

	public boolean addConfigInfos(List<ConfigInfo> configs);

	public boolean deleteConfigInfos(int[] ids);

	public List<ConfigInfo> queryConfigInfos(String userAccount);

	public boolean updateRetryTimes(int id, int retryTimes);
}
