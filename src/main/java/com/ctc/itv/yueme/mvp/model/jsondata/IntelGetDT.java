/*
 * Response holder for a command result, carrying status strings and two integer switch values.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import com.google.gson.annotations.SerializedName;

public class IntelGetDT extends BaseRtDT {

	public String CmdType;
	public String Status;
	public String SequenceId;
	public String FailReason;
	/**
	 * Gson reads either spelling of the key into this field but always writes "SameWiFiSwitch".
	 */
	@SerializedName(value = "SameWiFiSwitch", alternate = "SameWifiSwitch")
	public int SameWiFiSwitch;
	public int SameStatusSwitch;
	
	
	
}
