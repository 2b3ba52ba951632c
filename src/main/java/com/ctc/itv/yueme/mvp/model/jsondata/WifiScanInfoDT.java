package com.ctc.itv.yueme.mvp.model.jsondata;

/*
 * 干扰信号
 * 
 * 
 */
public class WifiScanInfoDT extends BaseRtDT {
	public String SSID;//"SSID"
	public String Channel;//"Channel"
	/**
	 * RSSI is kept as text; parse it before comparing signal strengths.
	 */
	public String RSSI;//"RSSI"
}
