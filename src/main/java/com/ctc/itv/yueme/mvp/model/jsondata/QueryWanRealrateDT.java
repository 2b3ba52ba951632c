/*
 * Response holder giving the real-time rate as a string, with sequence, status, failure and
 * command fields.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

public class QueryWanRealrateDT extends BaseRtDT{

	private static final long serialVersionUID = 1L;
	public String RealTimeRate;
	public String SequenceId;
	public String	Status;
	public String FailReason;
	public String CmdType;

}
