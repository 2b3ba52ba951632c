/*
 * Wi-Fi info reply. Every field is a String, so numeric and flag values arrive as text and callers
 * must parse them.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

/**
 *
 * Wi-Fi 信息返回数据对象 <br>
 *           <p>
 */

public class WifiInfoDT extends BaseRtDT {

	public String CmdType;
	public String Enable;
	public String SequenceId;
	public String RECV;
	public String FailReason;
	public String LOID;
	public String Status;
	public String Active;
	public String SEND;
	public String SSID;
	public String Channel;
	public String PWD;
	public String MaxPowerValue;
	public String PowerLevel;
	public String PowerLevel_5G;
	public String ENCRYPT;
	public String WIFISameSSIDStatus;
	public String wifiControlCycle;
	public String wifiStartTime;
	public String wifiEndTime;
	public String wifiEnable;
	public String SSIDIndex;
}
