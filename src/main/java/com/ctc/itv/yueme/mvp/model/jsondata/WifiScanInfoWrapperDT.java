/*
 * One scanned SSID's details (band, channel, bandwidth, rate, RSSI, client count, security,
 * enable) plus its interference entries.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.util.ArrayList;

/**
 * 无线扫描结果
 * 
 * 
 */
public class WifiScanInfoWrapperDT extends BaseRtDT {
	public String SSIDAlias;
	public String SSIDIndex;
	public String Band;
	public String SSID;
	public String Channel;
	public String Bandwidth;
	public String Rate;
	public String RSSI;
	public int ClientCount;
	public String Mode;
	public String Security;
	public String Enable;
	public String BER;
	public ArrayList<WifiScanInfoDT> Interference;
}
