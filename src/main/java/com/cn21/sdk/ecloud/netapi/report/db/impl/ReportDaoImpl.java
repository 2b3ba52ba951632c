/*
 * Builds upload reports from three tables (flow, action, config) and removes them once handled. It
 * also exposes each table's single-row operations by delegating to one DAO per table. All three
 * DAOs share the one ReportDBHelper created in the constructor, so they work on the same database
 * file. generateReport reads all three tables for an account and records which config row ids it
 * merged; deleteReportInfo must get that same report object to delete every merged config row.
 */
package com.cn21.sdk.ecloud.netapi.report.db.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.sdk.ecloud.netapi.report.bean.Action;
import com.cn21.sdk.ecloud.netapi.report.bean.ActionReport;
import com.cn21.sdk.ecloud.netapi.report.bean.ConfigInfo;
import com.cn21.sdk.ecloud.netapi.report.bean.FlowBean;
import com.cn21.sdk.ecloud.netapi.report.db.ReportDBHelper;
import com.cn21.sdk.ecloud.netapi.report.db.dao.ActionDao;
import com.cn21.sdk.ecloud.netapi.report.db.dao.ConfigDao;
import com.cn21.sdk.ecloud.netapi.report.db.dao.FlowEventDao;
import com.cn21.sdk.ecloud.netapi.report.db.dao.ReportDao;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

@NBSInstrumented
public class ReportDaoImpl implements ReportDao {

	private ReportDBHelper dbHelper;
	private FlowEventDao flowDao;
	private ActionDao actionDao;
	private ConfigDao configDao;
	/**
	 * Maps a generated report to the ids of every config row merged into it. Keys are held weakly,
	 * so an entry can disappear once the report is no longer referenced elsewhere. The
	 * synchronized wrapper guards the map when generate and delete run on different threads.
	 */
	private final Map<ActionReport, int[]> mergedConfigIds =
			Collections.synchronizedMap(new WeakHashMap<ActionReport, int[]>());
	public ReportDaoImpl(Context context, String dbName) {
		dbHelper = new ReportDBHelper(context, dbName);
		flowDao = new FlowEventDaoImpl(dbHelper);
		actionDao = new ActionDaoImpl(dbHelper);
		configDao = new ConfigDaoImpl(dbHelper);
	}
	
	@Override
	public ActionReport generateReport(String userName) {
		ActionReport report = new ActionReport();
		// The flow query returns rows newest first, and with a null or empty userName it reads
		// every account.
		report.flowInfos = flowDao.queryFlowEvents(userName);
		report.actions = actionDao.queryActions(userName);
		List<ConfigInfo> configInfos = configDao.queryConfigInfos(userName);
		// The values of every config row are merged into the first row's map, and later rows
		// overwrite earlier keys. The merged result keeps only the first row's id; the ids of
		// all merged rows are kept for this report so they can be deleted together.
		if(configInfos != null && configInfos.size() > 0){
			// For example, rows with ids 5, 7 and 9 give ids {5, 7, 9} and a configInfo that is
			// row 5 with rows 7 and 9 copied in. Row 9 wins any shared key. Row 5's map is changed
			// in place.
			ConfigInfo info = configInfos.get(0);
			int[] ids = new int[configInfos.size()];
			for(int i=0;i < configInfos.size();i++){
				ConfigInfo configInfo = configInfos.get(i);
				info.values.putAll(configInfo.values);
				ids[i] = configInfo.id;
			}
			report.configInfo = info;
			mergedConfigIds.put(report, ids);
		}
		return report;
	}

	@Override
	public boolean deleteReportInfo(ActionReport report) {
		boolean isSuccess = false;
		if(report != null){
			//flow
			int[] flowIds = new int[]{-1};
			if(report.flowInfos != null && report.flowInfos.size() > 0){
				List<FlowBean> flowInfos = report.flowInfos;
				flowIds = new int[flowInfos.size()];
				for(int i=0;i < flowInfos.size();i++){
					flowIds[i] = flowInfos.get(i).id;
				}
			}
			//action
			int[] actionIds = new int[]{-1};
			if(report.actions != null && report.actions.size() > 0){
				List<Action> actions = report.actions;
				actionIds = new int[actions.size()];
				for(int i=0;i < actions.size();i++){
					actionIds[i] = actions.get(i).id;
				}
			}
			//config
			int[] configIds = new int[]{-1};
			if(report.configInfo != null){
				// The ids of all rows merged by generateReport are passed here when known.
				int[] merged = mergedConfigIds.get(report);
				// If the report did not come from generateReport on this instance, or its entry
				// was dropped, only the kept config id is deleted.
				configIds = merged != null ? merged : new int[]{report.configInfo.id};
			}
			// The && chain stops at the first false: if the flow delete fails, the action and
			// config rows stay. Each DAO opens and closes its own connection, so these three
			// deletes are not one transaction.
			isSuccess = flowDao.deleteFlowEvent(flowIds)
					&& actionDao.deleteActions(actionIds)
					&& configDao.deleteConfigInfos(configIds);
		}
		return isSuccess;
	}
	
	@Override
	public boolean deleteExpiredReportInfo(String expireTime) {
		SQLiteDatabase db = null;
		boolean isSuccess = false;
		try{
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// insert_time is compared with expireTime by SQLite's "<", so expireTime must use the
			// same format as the stored values. Rows stamped exactly at expireTime are kept.
			String whereClause = "insert_time<?";
			String[] whereArgs = new String[]{expireTime};
			NBSSQLiteInstrumentation.delete(db,"flow", whereClause, whereArgs);
			NBSSQLiteInstrumentation.delete(db,"action", whereClause, whereArgs);
			NBSSQLiteInstrumentation.delete(db,"config", whereClause, whereArgs);
			// The three deletes commit together. If any of them throws, setTransactionSuccessful
			// is skipped, endTransaction rolls all of them back, and false is returned.
			db.setTransactionSuccessful();
			isSuccess = true;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db != null){
				db.endTransaction();
				db.close();
			}
		}
		return isSuccess;
	}

	/**
	 * From here on, methods forward to the per-table DAOs and return their results unchanged.
	 */
	@Override
	public boolean addFlowEvent(FlowBean bean) {
		return flowDao.addFlowEvent(bean);
	}

	@Override
	public boolean addFlowEvents(List<FlowBean> flowBeans) {
		return flowDao.addFlowEvents(flowBeans);
	}

	@Override
	public boolean deleteFlowEvent(int[] ids) {
		return flowDao.deleteFlowEvent(ids);
	}

	@Override
	public List<FlowBean> queryFlowEvents(String userName) {
		return flowDao.queryFlowEvents(userName);
	}

	@Override
	public boolean updateRetryTimes(int id, int retryTimes) {
		return false;
	}

	@Override
	public boolean updateActionRetryTimes(int id, int retryTimes) {
		return actionDao.updateRetryTimes(id, retryTimes);
	}

	@Override
	public boolean updateFlowRetryTimes(int id, int retryTimes) {
		return flowDao.updateRetryTimes(id, retryTimes);
	}

	@Override
	public boolean updateConfigRetryTimes(int id, int retryTimes) {
		return configDao.updateRetryTimes(id, retryTimes);
	}

	@Override
	public boolean addAction(Action action) {
		return actionDao.addAction(action);
	}

	@Override
	public boolean addActions(List<Action> actions) {
		return actionDao.addActions(actions);
	}

	@Override
	public boolean deleteActions(int[] ids) {
		return actionDao.deleteActions(ids);
	}

	@Override
	public List<Action> queryActions(String userName) {
		return actionDao.queryActions(userName);
	}

	@Override
	public boolean addConfig(ConfigInfo configInfo) {
		return configDao.addConfig(configInfo);
	}

	@Override
	public boolean addConfigInfos(List<ConfigInfo> configInfos) {
		return configDao.addConfigInfos(configInfos);
	}

	@Override
	public boolean deleteConfigInfos(int[] ids) {
		return configDao.deleteConfigInfos(ids);
	}

	@Override
	public List<ConfigInfo> queryConfigInfos(String userName) {
		return configDao.queryConfigInfos(userName);
	}

}
