/*
 * Uploads accumulated data-flow records from a separate local report database every 10 minutes,
 * starting immediately, through a singleton that owns one Timer. doReportTask prunes records older
 * than a week and groups the rest by user account. For each account whose combined upload and
 * download totals reach a threshold, it uploads one report and then deletes exactly the uploaded
 * rows. Accounts below the threshold keep their rows, so these accumulate across runs until they
 * qualify or expire. Any exception thrown by doReportTask is caught and printed inside the task,
 * so a failed run does not cancel the schedule.
 */
package com.cn21.sdk.ecloud.netapi.report;

import android.text.TextUtils;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.android.util.TimeUtils;
import com.cn21.sdk.ecloud.netapi.SdkContext;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.impl.ReportServiceAgent;
import com.cn21.sdk.ecloud.netapi.report.bean.ActionReport;
import com.cn21.sdk.ecloud.netapi.report.bean.ClientInfo;
import com.cn21.sdk.ecloud.netapi.report.bean.FlowBean;
import com.cn21.sdk.ecloud.netapi.report.db.dao.ReportDao;
import com.cn21.sdk.ecloud.netapi.report.db.impl.ReportDaoImpl;
import com.cn21.sdk.ecloud.netapi.report.util.ClientInfoHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class ScheduledInteralReportManager {
	public static final String DB_NAME = "com_cn21_ecloud_report_internal.db";
	private static ScheduledInteralReportManager instance = null;
	/**
	 * The period is 600,000 ms, and unlike the external manager there is no last-report gate, so
	 * each startTimer that follows a stopTimer reports at once.
	 */
	private final int REPORT_INTERVAL = 10 * 60 * 1000;// 10 minutes
	private Timer mTimer;

	private ScheduledInteralReportManager() {
	}

	public static synchronized ScheduledInteralReportManager getInstance() {
		if (instance == null) {
			instance = new ScheduledInteralReportManager();
		}
		return instance;
	}

	public synchronized void startTimer() {

		// start a schedule
		if (mTimer == null) {
			mTimer = new Timer("internal_report_thread");
			TimerTask task = new TimerTask() {
				public void run() {
					try {
						DLog.d(TAG, "Begin report internal data");
						doReportTask();
						DLog.d(TAG, "end report internal data");
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (ECloudResponseException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			mTimer.schedule(task, 0, REPORT_INTERVAL);
		}

	}

	public synchronized void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	public void doReportTask() throws IllegalStateException,
			ECloudResponseException, IOException {
		if (SdkContext.mContext == null) {
			throw new IllegalStateException("context is null");
		}

		ReportDao dao = new ReportDaoImpl(SdkContext.mContext, DB_NAME);
		// records older than 7 days are expired
		long destTime = System.currentTimeMillis() - 604800000L;
		String destTimeStr = TimeUtils.LongToStr(destTime,"yyyy-MM-dd HH:mm:ss");
		dao.deleteExpiredReportInfo(destTimeStr);
		Map<String, List<FlowBean>> flowMap = new HashMap<String, List<FlowBean>>();

		// All stored flow rows are read, then bucketed by account, with each account's list
		// created the first time that account is seen.
		List<FlowBean> flowBeans = dao.queryFlowEvents(null);
		for (FlowBean flowBean : flowBeans) {
			// Rows with a blank account share the bucket "unknown", and that name is also what
			// ClientInfoHelper receives.
			if (TextUtils.isEmpty(flowBean.userAccount)) {
				flowBean.userAccount = "unknown";
			}

			List<FlowBean> flows = null;
			if (flowMap.containsKey(flowBean.userAccount)) {
				flows = flowMap.get(flowBean.userAccount);
			} else {
				flows = new ArrayList<FlowBean>();
				flowMap.put(flowBean.userAccount, flows);
			}
			flows.add(flowBean);
		}

		Set<Map.Entry<String, List<FlowBean>>> entrys = flowMap.entrySet();
		Iterator<Map.Entry<String, List<FlowBean>>> iterator = entrys.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, List<FlowBean>> entry = iterator.next();
			String userAccount = entry.getKey();
			if (SdkContext.mContext == null) {
				throw new IllegalStateException("context is null");
			}
			ClientInfo clientInfo = ClientInfoHelper.getClientInfo(SdkContext.mContext,
					userAccount);
			List<FlowBean> flows = entry.getValue();
			ActionReport actionReport = new ActionReport();
			actionReport.clientInfo = clientInfo;
			actionReport.flowInfos = flows;

			// if the flow reaches the threshold, commit data to remote server
			long count = 0;
			// Both directions are summed over all of the account's rows; for example, rows with
			// 1000 down and 1500 up total 2500, which is below 3072, so nothing is sent this run.
			for (FlowBean bean : flows) {
				count += bean.downloadDataFlow;
				count += bean.uploadDataFlow;
			}

			if (count >= 3072L) {
				// commit action report info
				ReportServiceAgent reportHttpService = new ReportServiceAgent();
				// If this throws, the exception leaves doReportTask, this account's rows stay, and
				// any accounts not yet visited are skipped until the next tick.
				reportHttpService.reportSdkAction(actionReport);
				DLog.d(TAG, "completely commit internal data to remote server");

				// if report suc, delete it from database
				int[] ids = new int[flows.size()];
				for (int i = 0; i < flows.size(); i++) {
					ids[i] = flows.get(i).id;
				}

				dao.deleteFlowEvent(ids);
				DLog.d(TAG, "completely delete local internal record");
			}
		}
	}

	private String TAG = ScheduledInteralReportManager.class.getSimpleName();
}
