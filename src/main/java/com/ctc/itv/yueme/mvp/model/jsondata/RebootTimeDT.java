/*
 * One scheduled restart entry: enable flag, mode, a list of mode choices, a display mode, restart
 * time and group ID.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.util.ArrayList;

public class RebootTimeDT extends BaseRtDT {

	public String Enable;
	public String Mode;
	public ArrayList<String> modeList;
	public String modeUI;
	public String RestartTime;
	public String GroupID;
	
	/**
	 * Keeps the given modeList reference, so the caller's later edits show in this object.
	 */
	public RebootTimeDT(String enable, String mode, ArrayList<String> modeList, String modeUI, String restartTime,
			String groupID) {
		super();
		Enable = enable;
		Mode = mode;
		this.modeList = modeList;
		this.modeUI = modeUI;
		RestartTime = restartTime;
		GroupID = groupID;
	}
	/**
	 * Prints every field and quotes each string; a null string prints as Enable='null', and
	 * modeList prints in ArrayList's bracketed form, such as modeList=[a, b].
	 */
	@Override
	public String toString() {
		return "RebootTimeDT{Enable='" + Enable + "', Mode='" + Mode + "', modeList=" + modeList + ", modeUI='" + modeUI
				+ "', RestartTime='" + RestartTime + "', GroupID='" + GroupID + "'}";
	}

}
