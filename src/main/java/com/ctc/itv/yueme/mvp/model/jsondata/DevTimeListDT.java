/*
 * Command response whose rules may come in Info or in LimitDevList, each a list of DevTimeDT that
 * stays null when absent.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.util.ArrayList;

public class DevTimeListDT extends BaseRtDT {
    public ArrayList<DevTimeDT> Info;
    public String Status;
    public String FailReason;
    public String CmdType;
    public ArrayList<DevTimeDT> LimitDevList;
    public String SequenceId;

}
