/*
 * Wi-Fi status for the UI. Most string and int fields start at "-1" or -1, so unset values can be
 * told apart from real ones.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

/**
 *
 * Wi-Fi状态返回数据对象 <br>
 *           <p>
 */
public class WiFiStateDT  extends BaseRtDT{
	//默认设置参数
	public String wifiEnable24G="-1";
	public String wifiEnable5G="-1";
	public String guestWifiEnable="-1";
	public String guestWifiPswOpen="-1";
	public int wifiLevel24G=-1;
	public int wifiLevel5G=-1;
	public String wifiChannel24G="-1";
	public String wifiChannel5G="-1";
	public String wifiRebootTimeEnable="-1";
	public String wifiHide24G="-1";
	public String wifiHide5G="-1";
	/**
	 * These last fields have no -1 default: false, 0 and null until assigned.
	 */
	public boolean isDoubleWiFi;
	public int wifiChannelScore24G;
	public int wifiChannelScore5G;
	public String currentOlDeviceNum;

}
