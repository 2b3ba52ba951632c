/*
 * Command response holding a list of DDNSDT entries, which stays null when absent, plus command,
 * sequence and status strings.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.util.ArrayList;

public class DDNSListDT extends BaseRtDT {

    private static final long serialVersionUID = 1L;

    public String CmdType;

    public String SequenceId;
    public String Status;
    public ArrayList<DDNSDT> DDNSList;

}
