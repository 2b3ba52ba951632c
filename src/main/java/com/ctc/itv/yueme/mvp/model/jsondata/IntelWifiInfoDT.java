/*
 * Response holder whose infos list groups lists of APWifiInfo entries under a mode string.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.util.ArrayList;

public class IntelWifiInfoDT extends BaseRtDT{

	public String CmdType;
	public String Status;
	public String SequenceId;
	public String FailReason;
	public int wifiSwitch;
	public ArrayList<WifiType> infos;
	
	
	/**
	 * Non-static inner class, so building one in code needs an enclosing IntelWifiInfoDT instance.
	 */
	public class WifiType{
		public String mode;
		public ArrayList<APWifiInfo> ap;
	}
}
