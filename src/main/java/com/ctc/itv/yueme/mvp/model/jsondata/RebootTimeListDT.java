/*
 * Response holder with two separate lists of RebootTimeDT, Info and RestartTimers, plus command
 * and status strings.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.util.ArrayList;

public class RebootTimeListDT extends BaseRtDT {
	public ArrayList<RebootTimeDT> Info;
	public String CmdType;
	public String SequenceId;
	public String Status;
	/**
	 * Filled independently of Info, so either may be null.
	 */
	public ArrayList<RebootTimeDT> RestartTimers;
}
