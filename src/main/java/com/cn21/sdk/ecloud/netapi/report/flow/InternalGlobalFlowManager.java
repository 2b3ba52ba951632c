/*
 * Queues FlowBean records for writing through FlowEventDao. Consecutive records with the same
 * account and network mode are merged into the queued entry until it reaches 5 MB. A timer drains
 * the queue every two minutes, writes the batch and starts the scheduled report timer. The list
 * mReceiveFlowBeans locks the queue, the merge target and the timer reference.
 */
package com.cn21.sdk.ecloud.netapi.report.flow;

import com.cn21.sdk.ecloud.netapi.report.ScheduledInteralReportManager;
import com.cn21.sdk.ecloud.netapi.report.bean.FlowBean;
import com.cn21.sdk.ecloud.netapi.report.db.dao.FlowEventDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用于管理流控数据的持久化
 * 调用时机：当流控触发并在InternalGlobalFlowMonitor中调用了onOccurFlow方法则会在此方法中做持久化操作
 *
 */
public class InternalGlobalFlowManager {
	
	private static final long FLOW_THRESHOLD = 5 * 1024 * 1024; //流量5M 进行持久化
	private static final int TIMER_INTERVAL = 2 * 60 * 1000; //ms
	
	private final List<FlowBean> mReceiveFlowBeans = new ArrayList<FlowBean>();
	private Timer mTimer = null;
	
	private final FlowEventDao mFlowPersistDao;
	
	/**
	 * Merge target; after the else branch it is the same object as the last queued entry, so
	 * adding into it updates that entry in place.
	 */
	private FlowBean lastReceiveFlow = null;
	
	public InternalGlobalFlowManager( FlowEventDao daoUtil ){
		this.mFlowPersistDao = daoUtil;
	}

	/**
	 * 供外部调用进行对象进行添加进行等待持久化
	 * @param flowBean
	 */
	public void addFlowBean( FlowBean flowBean ){
		synchronized (mReceiveFlowBeans) {
			if( flowBean != null ){
				
				if( mTimer == null ){
					mTimer = new Timer( "flow_persistence" );
					TimerTask timerTask = new TimerTask() {
						@Override
						public void run() {
							persistFlow();
						}
					};
					// The first run starts at once on the timer thread but waits for addFlowBean
					// to release the lock.
					mTimer.schedule(timerTask, 0, TIMER_INTERVAL);
				}
				
				
				if( lastReceiveFlow == null ){
					lastReceiveFlow = new FlowBean();
				}
				
				//合并连续数据到同一条
				if( flowBean.userAccount != null && flowBean.userAccount.equals( lastReceiveFlow.userAccount )
						&& flowBean.networkAccessMode != null && flowBean.networkAccessMode.equals( lastReceiveFlow.networkAccessMode ) ){
					lastReceiveFlow.downloadDataFlow += flowBean.downloadDataFlow;
					lastReceiveFlow.uploadDataFlow += flowBean.uploadDataFlow;
					
					// E.g. 3 MB then 3 MB for the same account and network make 6 MB, which
					// reaches 5 MB, so the next record starts a new entry.
					if( ( lastReceiveFlow.downloadDataFlow  + lastReceiveFlow.uploadDataFlow) >= FLOW_THRESHOLD ){
						lastReceiveFlow = null;
					}
					
				}
				else{
					lastReceiveFlow = flowBean;
					mReceiveFlowBeans.add( flowBean );
				}
			}
		}
	}
	
	private void persistFlow(){
		List<FlowBean> persistFlowBeans = new ArrayList<FlowBean>();
		
		//取出等待持久化的流量数据
		synchronized (mReceiveFlowBeans) {
			if( mReceiveFlowBeans.size() > 0 ){
				persistFlowBeans.addAll( mReceiveFlowBeans );
				mReceiveFlowBeans.clear();
				
				// Cleared so later records cannot add into beans already handed to the DAO.
				lastReceiveFlow = null;//清理连续流量项
			}else{
				// An empty queue cancels the timer; the next addFlowBean creates a new one.
				if( mTimer != null ){
					mTimer.cancel();
					mTimer = null;
				}
			}
		}
		
		// The write runs outside the lock so new records can still be queued; with a null DAO the
		// drained batch is dropped.
		if( mFlowPersistDao != null && persistFlowBeans.size() > 0 ){
			mFlowPersistDao.addFlowEvents( persistFlowBeans );
			ScheduledInteralReportManager.getInstance().startTimer();
		}
	}

}
