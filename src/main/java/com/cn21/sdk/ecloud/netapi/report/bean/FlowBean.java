/*
 * Holds one data-flow record, with per-instance locking so its flow counters can be added to and
 * snapshotted consistently.
 */
package com.cn21.sdk.ecloud.netapi.report.bean;

public class FlowBean {
    /**
     * Stays 0 until set from a stored row; the internal report manager deletes rows by this id.
     */
    public int id = 0;
    public String userAccount;
    public String appKey;
    public String networkAccessMode;
    public String telecomsOperator;
    public long uploadDataFlow;
    public int uploadFileCount;
    public long downloadDataFlow;
    public int downloadFileCount;
    public int retryTimes;
    public String insertTime;

    /**
     * Copies every field under the same lock as the commit methods, so a snapshot never sees a
     * half-applied update.
     */
    public synchronized FlowBean copy(){
    	FlowBean copy =  new FlowBean();
    	copy.id = id;
    	copy.userAccount = userAccount;
        copy.appKey = appKey;
        copy.networkAccessMode = networkAccessMode;
        copy.telecomsOperator = telecomsOperator;
        copy.uploadDataFlow = uploadDataFlow;
        copy.uploadFileCount = uploadFileCount;
        copy.downloadDataFlow = downloadDataFlow;
        copy.downloadFileCount = downloadFileCount;
        copy.retryTimes = retryTimes;
        copy.insertTime = insertTime;
    	return copy;
    	
    }
    
    
	/**
	 * Adds to the running total; for example, commits of 500 then 700 raise downloadDataFlow by
	 * 1200.
	 */
	public synchronized void commitDownFlow(long size){
		downloadDataFlow += size;
	}
	
	public synchronized void commitUpFlow(long size){
		uploadDataFlow += size;
	}
	
	@Override
	public String toString() {
		return "networkAccessMode:"+networkAccessMode+" uploadDataFlow:"+uploadDataFlow+" downloadDataFlow:"+downloadDataFlow;
	}
	
	
}
