/*
 * Adds up upload and download byte counts and reports them to the global monitor, either at once
 * when their sum exceeds 20 MB or once traffic goes idle. Each count starts, if none is running, a
 * timer that fires immediately and then every 20 seconds. A tick that sees the same totals as the
 * previous tick commits them and stops the timer. The FlowBean field locks the counters, the
 * snapshot and the timer reference.
 */
package com.cn21.sdk.ecloud.netapi.report.flow;

import com.cn21.sdk.android.util.NetWorkUtil;
import com.cn21.sdk.android.util.PhoneUtil;
import com.cn21.sdk.ecloud.netapi.SdkContext;
import com.cn21.sdk.ecloud.netapi.report.bean.FlowBean;

import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 流控监控注册器
 *
 */
public class FlowRegister implements RawFlowMonitor {
		
	private static final int TIMER_INTERVAL = 20 * 1000; //ms
	private static final long FLOW_THRESHOLD = 20 * 1024 * 1024;
	private String TAG = "FlowRegister";
	
	private final FlowBean flowBean = new FlowBean();
	
	private Timer timer = null;
	/**
	 * Counters as seen at the previous check; commitDataFlow compares against it to detect idle
	 * traffic, and null means no snapshot yet.
	 */
	private FlowBean lastFlowBean = null; 
	
	public FlowRegister( String tag ){
		TAG = tag;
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
				lastFlowBean = flowBean;
				commitDataFlow( false );
			}
		}
		
		startTimer();
	}
	
	
	public void stopTimer(){
		synchronized (flowBean) {
			if( timer != null ){
				timer.cancel();
				timer = null;
			}
		}
	}
	
	/**
	 * 定时去判断是否流控已经完毕/并进行数据的上报
	 */
	private void startTimer(){
		synchronized (flowBean) {
		// Only one timer runs at a time; after stopTimer clears it, the next traffic creates a new
		// one.
		if( timer == null ){
			timer = new Timer();
			TimerTask timerTask = new TimerTask() {
				
				@Override
				public void run() {
					commitDataFlow( true );
				}
			};
			
			timer.schedule( timerTask, 0 ,TIMER_INTERVAL );
		}
		}
	}
	
	private void commitDataFlow( boolean requestStop ){
		synchronized (flowBean) {
			
			if( lastFlowBean == null ) lastFlowBean = new FlowBean();
			
			//如果在本次定时器触发时后没有数据进入则进行数据的上报
			if( flowBean.downloadDataFlow == lastFlowBean.downloadDataFlow &&
					( flowBean.downloadDataFlow != 0 || flowBean.uploadDataFlow != 0 ) &&
					flowBean.uploadDataFlow == lastFlowBean.uploadDataFlow
					){
				
				if( SdkContext.mContext != null ){
					flowBean.networkAccessMode = NetWorkUtil.getConnNetworkType( SdkContext.mContext );
					flowBean.telecomsOperator = PhoneUtil.getSimOperatorName( SdkContext.mContext );
				}
				
				if( SdkContext.mCurrentUserInfo != null ){
					flowBean.userAccount = SdkContext.mCurrentUserInfo.loginName;
				}
				
				FlowBean commitedFlow = flowBean.copy();
				InternalGlobalFlowMonitor.getInstance().onOccurFlow( commitedFlow );
				
				flowBean.downloadDataFlow = 0;
				flowBean.uploadDataFlow = 0;
				lastFlowBean = null;
				
				if( requestStop  ){
					stopTimer();
				}
			}
			else if( requestStop && flowBean.downloadDataFlow == 0 && flowBean.uploadDataFlow == 0 ){
				lastFlowBean = null;
				stopTimer();
			}
			else{
				// Traffic is still arriving, so the current totals are kept for the next tick to
				// compare.
				lastFlowBean = flowBean.copy();
			}
		}
	}

}
