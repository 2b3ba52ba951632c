/*
 * Command response that wraps an APStatusRtDT together with command type, sequence id, status and
 * failure reason strings.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

public class ApDevInfoDT extends BaseRtDT {
    public APStatusRtDT apstatus;
    public String CmdType;
    public String FailReason;
    public String SequenceId;
    public String Status;
}
