/*
 * Command response reporting a Version string with status, failure reason and sequence id.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

public class ELinkVersionDT extends BaseRtDT {
    public String CmdType;
    public String Status;
    public String FailReason;
    public String Version;
    public String SequenceId;
}
