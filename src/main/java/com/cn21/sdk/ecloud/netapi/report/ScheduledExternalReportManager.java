/*
 * Uploads an aggregated action report from its own local report database at most once per 12
 * hours, through a singleton that owns one java.util.Timer. startTimer checks the last successful
 * report time kept in shared preferences and, if a report is due, schedules doReportTask to run at
 * once on the timer thread. After a successful upload the task records the time and stops the
 * timer. A failing upload leaves the timer running, so it tries again every interval. doReportTask
 * prunes week-old rows, builds one report for the current login, uploads it and then deletes the
 * rows it sent.
 */
package com.cn21.sdk.ecloud.netapi.report;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.android.util.SharePreferencesUtils;
import com.cn21.sdk.android.util.TimeUtils;
import com.cn21.sdk.ecloud.netapi.SdkContext;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.impl.ReportServiceAgent;
import com.cn21.sdk.ecloud.netapi.report.bean.ActionReport;
import com.cn21.sdk.ecloud.netapi.report.bean.ClientInfo;
import com.cn21.sdk.ecloud.netapi.report.db.dao.ReportDao;
import com.cn21.sdk.ecloud.netapi.report.db.impl.ReportDaoImpl;
import com.cn21.sdk.ecloud.netapi.report.util.ClientInfoHelper;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class ScheduledExternalReportManager {
	public static final String DB_NAME = "com_cn21_ecloud_report_external.db";
	private static ScheduledExternalReportManager instance = null;
	/**
	 * This is 43,200,000 ms, which fits in an int; it serves both as the gating window in
	 * startTimer and as the timer period.
	 */
	private final int REPORT_INTERVAL = 12 * 60 * 60 * 1000;// 12 hours
	private Timer mTimer;

	private ScheduledExternalReportManager() {
	}

	public static synchronized ScheduledExternalReportManager getInstance() {
		if (instance == null) {
			instance = new ScheduledExternalReportManager();
		}
		return instance;
	}

	public synchronized void startTimer() {
		if (SdkContext.mContext != null) {
			long currentTime = System.currentTimeMillis();
			long lastTime = SharePreferencesUtils
					.getExternalLastReportTime(SdkContext.mContext);
			// For example, a last report 5 hours ago gives a difference below the interval, so no
			// timer is created; a null context skips this gate entirely.
			if ((currentTime - lastTime) < REPORT_INTERVAL) {
				return;
			}
		}

		// start a schedule
		if (mTimer == null) {
			// Only one timer exists at a time, so a second call while one is pending does nothing.
			mTimer = new Timer("external_report_thread");
			TimerTask task = new TimerTask() {
				public void run() {
					try {
						DLog.d(TAG, "Begin report external data");
						doReportTask();
						if (SdkContext.mContext != null) {
							SharePreferencesUtils.setExternalLastReportTime(
									SdkContext.mContext,
									System.currentTimeMillis());
						}
						// Cancelling here makes the schedule single-shot on success, while an
						// exception above skips both the timestamp update and this stop, so the
						// timer fires again after REPORT_INTERVAL.
						stopTimer();
						DLog.d(TAG, "end report external data");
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
		// With no logged-in user, both the client info and the report are built for the empty
		// account string.
		String userAccount = "";
		if (SdkContext.mCurrentUserInfo != null) {
			userAccount = SdkContext.mCurrentUserInfo.loginName;
		}
		ClientInfo clientInfo = ClientInfoHelper.getClientInfo(
				SdkContext.mContext, userAccount);
		ActionReport actionReport = dao.generateReport(userAccount);
		actionReport.clientInfo = clientInfo;

		// commit action report info
		ReportServiceAgent reportHttpService = new ReportServiceAgent();
		// Rows are deleted only after this call returns; if it throws, they stay in the database
		// for the next attempt.
		reportHttpService.reportSdkAction(actionReport);
		DLog.d(TAG, "completely commit to remote server");
		
		// if report suc, delete it from database
		dao.deleteReportInfo(actionReport);

		DLog.d(TAG, "completely delete local record");

	}

	private String TAG = ScheduledExternalReportManager.class.getSimpleName();
}
