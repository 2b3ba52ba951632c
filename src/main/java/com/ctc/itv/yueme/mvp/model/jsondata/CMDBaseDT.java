/*
 * Adds command type, sequence id, status and failure reason strings to BaseRtDT.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

public class CMDBaseDT extends BaseRtDT{

    public String CmdType;
    public String SequenceId;
    public String Status;
    public String FailReason;
}
