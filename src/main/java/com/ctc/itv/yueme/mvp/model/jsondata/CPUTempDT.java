/*
 * Command response with two int temperature values, cputemp and pontemp, next to request, status,
 * failure reason and sequence strings.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

public class CPUTempDT extends BaseRtDT {
    public String Request;
    public String CmdType;
    public String Status;
    public String FailReason;
    public int cputemp;
    public int pontemp;
    public String SequenceId;
}
