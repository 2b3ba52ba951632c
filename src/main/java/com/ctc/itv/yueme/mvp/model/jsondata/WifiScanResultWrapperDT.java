/*
 * Scan command envelope: status fields, request text and the parsed response.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

public class WifiScanResultWrapperDT extends BaseRtDT {

    public String CmdType;
    public String SequenceId;
    public String Status;
    public String FailReason;
    public String Request;
    public WifiScanResponseDT Response;

}
