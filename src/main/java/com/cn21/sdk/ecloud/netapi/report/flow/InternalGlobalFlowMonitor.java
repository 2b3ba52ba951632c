/*
 * Lazily created process-wide sink that passes each committed FlowBean to an
 * InternalGlobalFlowManager for persistence; raw byte events are only logged.
 */
package com.cn21.sdk.ecloud.netapi.report.flow;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.SdkContext;
import com.cn21.sdk.ecloud.netapi.report.bean.FlowBean;
import com.cn21.sdk.ecloud.netapi.report.db.dao.FlowEventDao;
import com.cn21.sdk.ecloud.netapi.report.db.impl.FlowEventDaoImpl;

/**
 * 流控总的入口， 在此调用持久化管理器进行流控信息持久化等待上报
 */
public class InternalGlobalFlowMonitor implements RawFlowMonitor {
	
	private static InternalGlobalFlowMonitor instance = null;
	private String TAG = "GlobalFlowManager";
	
	private final InternalGlobalFlowManager mFlowManager;
	
	/**
	 * The database DAO is built only if SdkContext.mContext is already set when getInstance first
	 * runs; otherwise the manager keeps a null DAO for the life of the instance.
	 */
	private InternalGlobalFlowMonitor(){
		FlowEventDao daoUtil = null;
		if( SdkContext.mContext != null ){
			String dbName = "com_cn21_ecloud_report_internal.db";
			daoUtil = new FlowEventDaoImpl( SdkContext.mContext , dbName );
		}
		mFlowManager = new InternalGlobalFlowManager(daoUtil);
	}
	
	/**
	 * Synchronized so concurrent first calls from several register threads create a single
	 * instance.
	 */
	public static synchronized InternalGlobalFlowMonitor getInstance(){
		if( instance == null ){
			instance = new InternalGlobalFlowMonitor();
		}
		return instance;
	}

	@Override
	public void onOccurFlow(RawFlowType type, long size) {
		DLog.d( TAG , "thread="+Thread.currentThread().getName() + " onOccurFlow(RawFlowType type, long size) size="+size +" type="+ type );
	}

	@Override
	public void onOccurFlow(FlowBean flowBean) {
		mFlowManager.addFlowBean( flowBean );
		DLog.d( TAG , "thread="+Thread.currentThread().getName() + " onOccurFlow(FlowBean flowBean) "+flowBean.toString() );
	}


}
