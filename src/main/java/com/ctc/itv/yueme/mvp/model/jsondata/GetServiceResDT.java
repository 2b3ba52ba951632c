/*
 * Command response with Wi-Fi and LED schedule settings, each as enable, cycle and start and end
 * time strings (LED also has a status), plus HGWSLEEP and sequence, status, command type and
 * failure fields.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

/** 免打扰模式和Device情况列表 */
public class GetServiceResDT extends BaseRtDT {
    private static final long serialVersionUID = 1L;

    public String wifiControlCycle;
    public String wifiEnable;
    public String wifiStartTime;
    public String wifiEndTime;
    public String LEDControlCycle;
    public String LEDStatus;
    public String LEDEnable;
    public String LEDStartTime;
    public String LEDEndTime;
    public String SequenceId;
    public String Status;
    public String CmdType;
    public String HGWSLEEP;
    public String FailReason;

}
