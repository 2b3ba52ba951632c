/*
 * Adds up upload and download byte counts and commits them once their sum exceeds 20 MB, or when
 * onFlowChunked is called. A commit adds network type, SIM operator and login name, hands a copy
 * to the global monitor and zeroes the counters. The FlowBean field is also the lock for the
 * threshold check and the commit.
 */
package com.cn21.sdk.ecloud.netapi.report.flow;

import com.cn21.sdk.android.util.NetWorkUtil;
import com.cn21.sdk.android.util.PhoneUtil;
import com.cn21.sdk.ecloud.netapi.SdkContext;
import com.cn21.sdk.ecloud.netapi.report.bean.FlowBean;

/**
 * 流量异步统计，异步上报器，如果流量超过20M则会去上报
 *
 */
public class AdvancedFlowRegister implements RawFlowMonitor {
	
	/**
	 * 20 * 1024 * 1024 = 20,971,520 bytes; e.g. 15 MB then 6 MB of traffic sums to 21 MB and
	 * triggers a commit.
	 */
	private static final long FLOW_THRESHOLD = 20 * 1024 * 1024;
	private String TAG = "AdvancedFlowRegister";
	
	private final FlowBean flowBean = new FlowBean();
	
	
	public AdvancedFlowRegister( String tag ){
		TAG = tag;
	}
	
	/**
	 * Forces a commit of whatever has built up, without waiting for the threshold.
	 */
	public void onFlowChunked(){
		commitDataFlow();
	}

	@Override
	public void onOccurFlow(FlowBean flowPersistBean) {
	}

	@Override
	public void onOccurFlow(RawFlowType type, long size) {
		
		switch (type) {
			case UP:
				flowBean.commitUpFlow( size );
				break;
			case DOWN:
				flowBean.commitDownFlow( size );
				break;
		}
		
		synchronized (flowBean) {
			if( (flowBean.downloadDataFlow + flowBean.uploadDataFlow) > FLOW_THRESHOLD ){
				//---------超过20M进行数据上报
				commitDataFlow();
			}
		}
	}
	
	/**
	 * 进行数据的提交
	 */
	private void commitDataFlow(){
		synchronized (flowBean) {
			
			// Zero totals send nothing, so repeated onFlowChunked calls on an idle register do no
			// work.
			if(flowBean.downloadDataFlow + flowBean.uploadDataFlow > 0){
				if( SdkContext.mContext != null ){
					flowBean.networkAccessMode = NetWorkUtil.getConnNetworkType( SdkContext.mContext );
					flowBean.telecomsOperator = PhoneUtil.getSimOperatorName( SdkContext.mContext );
				}
				
				if( SdkContext.mCurrentUserInfo != null ){
					flowBean.userAccount = SdkContext.mCurrentUserInfo.loginName;
				}
				
				// A copy is sent because the counters are zeroed next, while the global manager
				// keeps the bean it receives in its queue.
				FlowBean commitedFlow = flowBean.copy();
				InternalGlobalFlowMonitor.getInstance().onOccurFlow( commitedFlow );
				
				flowBean.downloadDataFlow = 0;
				flowBean.uploadDataFlow = 0;
			}
		}
	}

}
