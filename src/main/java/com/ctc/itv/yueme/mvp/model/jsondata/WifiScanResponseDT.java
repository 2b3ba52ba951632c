/*
 * Scan body: int enable flags, scan time, per-SSID details and separate 2G and 5G interference
 * lists.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.util.ArrayList;

/**
 * 无线扫描详细信息
 * 
 * 
 */
public class WifiScanResponseDT extends BaseRtDT {

	public int Enable;
	public int _5GWiFiEnable;
	public int dualband;
	public int _24GWiFiEnable;
	public String Time;
	public ArrayList<WifiScanInfoWrapperDT> Info;
	public ArrayList<WifiScanInfoDT> Interference_2G;
	public ArrayList<WifiScanInfoDT> Interference_5G;
}
