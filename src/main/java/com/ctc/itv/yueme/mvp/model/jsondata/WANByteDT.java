/*
 * One timestamped WAN sample of receive and transmit byte counts.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

/**
 * 实时 WAN 口传输数据
 * 
 *
 */
public class WANByteDT extends BaseRtDT{

	public String Time;
	public String WANRxBytes;
	public String WANTxBytes;
}
