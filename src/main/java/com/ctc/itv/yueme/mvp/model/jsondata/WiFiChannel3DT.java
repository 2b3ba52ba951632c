/*
 * Wireless status reply: dual-band and mode flags, traffic and packet counters, channel scan
 * scores, finish times and status per band, and same-SSID, rate-priority and band enable flags.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.util.List;

/**
 * 无线信道扫描返回
 * 
 *
 */
public class WiFiChannel3DT extends BaseDT{

	 public boolean DualBand;
	  public String WiFiMode;
	  public long RxBytes;
	  public long TxBytes;
	  public long RxPkts;
	  public long TxPkts;
	  public int RxDropPkts;
	  public int TxDropPkts;
	  public int RxErrorPkts;
	  public int TxErrorPkts;
	  public List<String> ChannelScanScore;
	  public String ChannelScanFinishTime;
	  public int ChannelScanStatus;
	  /**
	   * The 5G-suffixed fields mirror the unsuffixed scan fields.
	   */
	  public String ChannelScanFinishTime5G;
	  public List<String> ChannelScanScore5G;
	  public int ChannelScanStatus5G;
	  public boolean SameSSIDStatus;
	  public boolean RatePriority;
	  public boolean RatePriority5G;
	 public boolean Enable2G;
	 public boolean Enable5G;
}
