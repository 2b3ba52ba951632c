/*
 * Response holder for LOID and CARD values, alongside sequence, status, failure reason and command
 * type strings.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

public class LoidDT extends BaseRtDT {
	
	public String SequenceId;
	public String	Status;
	public String FailReason;
	public String LOID;
	public String CmdType;
	public String CARD;
	
}
