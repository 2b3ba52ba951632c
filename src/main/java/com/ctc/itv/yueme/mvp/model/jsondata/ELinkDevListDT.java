/*
 * Command response whose Info arrives as one string, alongside status, failure reason and sequence
 * id.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

public class ELinkDevListDT extends BaseRtDT {

    public String CmdType;
    public String Status;
    public String FailReason;
    public String Info;
    public String SequenceId;
}
