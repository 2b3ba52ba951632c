/*
 * Queues reporting events on a single background thread that writes them to a local report
 * database and starts the scheduled report timer after each event. onEvent validates the input,
 * appends to mEventList and starts a worker if none is running. The worker repeatedly peeks at the
 * head of the list, persists it as a flow, action or config record and then removes it, and blocks
 * on mReqCond when the list is empty. mEventList serves as the lock for the list, mWorker and
 * mbShutdown; abortService clears mWorker so the running thread exits on its next pass.
 */
package com.cn21.sdk.ecloud.netapi.impl;

import android.content.Context;
import android.os.ConditionVariable;
import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.EventService;
import com.cn21.sdk.ecloud.netapi.SdkContext;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;
import com.cn21.sdk.ecloud.netapi.report.ScheduledExternalReportManager;
import com.cn21.sdk.ecloud.netapi.report.bean.Action;
import com.cn21.sdk.ecloud.netapi.report.bean.ConfigInfo;
import com.cn21.sdk.ecloud.netapi.report.bean.FlowBean;
import com.cn21.sdk.ecloud.netapi.report.db.dao.ReportDao;
import com.cn21.sdk.ecloud.netapi.report.db.impl.ReportDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class EventServiceAgent implements EventService {
	private Context mContext;
	private ReportDao mReportDao;

	/**
	 * One queued event; map holds the event's key/value payload.
	 */
	class EventInfo {
		public String eventId;
		public String subEventId;
		HashMap<String, String> map;
	}

	class Worker extends Thread {
		public Worker(String name) {
			super(name);
		}

		@Override
		public void run() {
			try {
				loopTask();
				// Cleared when loopTask returns, unless onEvent has already started a newer worker.
				synchronized (mEventList) {
					// Only the thread still registered as mWorker clears the field, so a
					// replacement worker started after abortService is not unregistered.
					if (mWorker == this) {
						mWorker = null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Single shared instance, created on first getInstance() under the class lock.
	 */
	private static EventServiceAgent instance = null;
	private ArrayList<EventInfo> mEventList = new ArrayList<EventInfo>();
	private Worker mWorker;
	/**
	 * Opened by addEvent and abortService to wake a worker blocked on an empty list.
	 */
	private ConditionVariable mReqCond = new ConditionVariable(false);
	private boolean mbShutdown = false;

	private EventServiceAgent() {
	}

	public synchronized static EventServiceAgent getInstance() {
		if (instance == null) {
			instance = new EventServiceAgent();
		}
		return instance;
	}

	@Override
	public void onEvent(Context context, String eventId, String subEventId,
			HashMap<String, String> map) throws IllegalArgumentException {
		if (context == null) {
			throw new IllegalArgumentException("context must not null");
		} else {
			// Only the first non-null context is kept; later contexts are checked for null but
			// otherwise ignored.
			if (this.mContext == null) {
				this.mContext = context;
			}
		}
		if (TextUtils.isEmpty(eventId)) {
			throw new IllegalArgumentException("eventId must not null");
		}
		if ("config".equals(eventId) || "action".equals(eventId)) {
			if (TextUtils.isEmpty(subEventId)) {
				throw new IllegalArgumentException(
						"subEventId must not null when eventId=config or eventId=action");
			}
		}
		// Every event needs a non-empty map, and config and action events also need a subEventId.
		if (map == null || map.size() <= 0) {
			throw new IllegalArgumentException("map must not null and size must > 0");
		}
		EventInfo event = new EventInfo();
		event.eventId = eventId;
		event.subEventId = subEventId;
		event.map = map;
		addEvent(event);

		// The check and start happen under the list lock, so concurrent onEvent calls start at
		// most one worker.
		synchronized (mEventList) {
			if (mWorker == null) {
				mbShutdown = false;
				mWorker = new Worker("external_event_thread");
				mWorker.start();
			}
		}
	}

	private void addEvent(EventInfo evt) {
		synchronized (mEventList) {
			mEventList.add(evt);
		}
		// Opened after the add, so a worker that finds the list empty and then blocks still wakes
		// for this event.
		mReqCond.open();
	}

	private void removeEvent(EventInfo evt) {
		synchronized (mEventList) {
			mEventList.remove(evt);
		}
	}

	/**
	 * Peeks without removing; the event stays queued until persistEvent has run.
	 */
	private EventInfo obainNextEvent() {
		EventInfo res = null;
		synchronized (mEventList) {
			final int size = mEventList.size();
			if (size > 0) {
				res = mEventList.get(0);
			}
		}
		return res;
	}

	private void loopTask() {
		boolean bExit = false;
		while (true) {
			// Closed before the shutdown check and peek, so an open() that arrives after this
			// point is not lost and block() returns at once.
			mReqCond.close();
			synchronized (mEventList) {
				// Exits when shut down or when this thread is no longer the registered worker.
				if (mbShutdown || mWorker != Thread.currentThread()) {
					bExit = true;
				}
			}
			if (bExit) {
				break;
			}
			EventInfo event = obainNextEvent();
			if (event == null) {
				// blocking
				mReqCond.block();
			} else {
				synchronized (this) {
					// Re-checks that the head is still the same event before persisting and
					// removing it.
					if (obainNextEvent() == event) {
						try {
							persistEvent(event);
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
						// Removed whether or not persisting succeeded, so a failing event is
						// dropped and not retried.
						removeEvent(event);
					}
				}

				// 每次插入事件之后就启动进行上报
				ScheduledExternalReportManager.getInstance().startTimer();
			}
		}
	}

	private boolean persistEvent(EventInfo event)
			throws IllegalStateException {
		if (mContext == null) {
			new IllegalStateException("context is null");
		}
		if (mReportDao == null) {
			// The database helper is created lazily on first use with the context captured by
			// onEvent.
			mReportDao = new ReportDaoImpl(mContext, "com_cn21_ecloud_report_external.db");
		}
		boolean bRet = false;
		String eventId = event.eventId;
		Map<String, String> map = event.map;
		String userAccount = "";
		// Records carry the current login name, or an empty string when no user info is set.
		if (SdkContext.mCurrentUserInfo != null) {
			if (!TextUtils.isEmpty(SdkContext.mCurrentUserInfo.loginName)) {
				userAccount = SdkContext.mCurrentUserInfo.loginName;
			}
		}
		if ("flow".equals(eventId)) {
			FlowBean flowBean = new FlowBean();
			flowBean.userAccount = userAccount;
			flowBean.appKey = ECloudConfig.msAppKey;
			// All four count keys must hold decimal numbers. A missing or non-numeric value throws
			// NumberFormatException, and loopTask drops the event.
			flowBean.downloadDataFlow = Long.valueOf(map
					.get("downloadDataflow"));
			flowBean.downloadFileCount = Integer.valueOf(map
					.get("downloadFileCount"));
			flowBean.uploadDataFlow = Long
					.valueOf(map.get("uploadDataflow"));
			flowBean.uploadFileCount = Integer.valueOf(map
					.get("uploadFileCount"));
			flowBean.networkAccessMode = map.get("networkAccessMode");
			flowBean.telecomsOperator = map.get("telecomsOperator");
			bRet = mReportDao.addFlowEvent(flowBean);
		} else if ("action".equals(eventId)) {
			Action action = new Action();
			action.userAccount = userAccount;
			action.key = event.subEventId;
			action.values = map;
			bRet = mReportDao.addAction(action);
		} else if ("config".equals(eventId)) {
			ConfigInfo configInfo = new ConfigInfo();
			configInfo.userAccount = userAccount;
			configInfo.key = event.subEventId;
			configInfo.values = map;
			bRet = mReportDao.addConfig(configInfo);
		}
		return bRet;
	}

	@Override
	public void abortService() {
		synchronized (mEventList) {
			mbShutdown = true;
			// Clears mWorker so both the running thread and a later onEvent see no active worker;
			// the next onEvent resets mbShutdown and starts a new thread.
			mWorker = null;
		}
		mReqCond.open();
	}

	@Override
	public boolean isAborted() {
		synchronized (mEventList) {
			return mbShutdown;
		}
	}

	/**
	 * The parameter methods do nothing, and getLastResponseHeaders always returns null, because
	 * this service sends no HTTP requests itself.
	 */
	@Override
	public void getParams(BasicServiceParams outParams) {
	}

	@Override
	public void commitParams(BasicServiceParams newParams) {
	}

	@Override
	public void resetParams(BasicServiceParams defParams) {
	}

	@Override
	public Header[] getLastResponseHeaders(String key) {
		return null;
	}

}
