/*
 * Response wrapper carrying status strings and a list of guest Wi-Fi entries in Info.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.util.ArrayList;

public class NewGuestWiFiDT3 extends BaseRtDT {

    public String CmdType;
    public String SequenceId;
    public String Status;
    public String FailReason;
    /**
     * Null when absent; may hold several entries.
     */
    public ArrayList<NewGuestWiFiDT> Info;
}
