/*
 * Service-term reply in which every field is a private string. It holds a Wi-Fi schedule (start,
 * end, cycle, enable), an LED status with a schedule of the same four parts, a status, a failure
 * reason and HGWSLEEP. The getters are grouped first and the setters after, with HGWSLEEP's pair
 * last. Each accessor returns or assigns one field unchanged.
 */
package com.melvetra.bean.router;

public class GetServiceResDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    /**
     * GET_SVC_TERM
     */
    private String CmdType;

    private String SequenceId;

    /**
     * The Wi-Fi and LED schedules use matching sets of start, end, cycle and enable fields, so
     * code handling one can mirror the other.
     */
    private String wifiStartTime;

    private String wifiEndTime;

    private String wifiControlCycle;

    private String wifiEnable;

    /**
     * 接口控制
     */
    private String LEDStatus;

    /**
     * LED start and end times are stored as given; nothing here parses or compares them.
     */
    private String LEDStartTime;

    private String LEDEndTime;

    private String LEDControlCycle;

    private String LEDEnable;

    /**
     * 成功：2；
     * 失败：4；
     */
    private String Status;

    private String FailReason;

    /**
     * Kept as a plain string, with no accessor converting it.
     */
    private String HGWSLEEP;

    public String getCmdType() {
        return CmdType;
    }

    public String getSequenceId() {
        return SequenceId;
    }

    public String getWifiStartTime() {
        return wifiStartTime;
    }

    public String getWifiEndTime() {
        return wifiEndTime;
    }

    public String getWifiControlCycle() {
        return wifiControlCycle;
    }

    public String getWifiEnable() {
        return wifiEnable;
    }

    public String getLEDStatus() {
        return LEDStatus;
    }

    public String getLEDStartTime() {
        return LEDStartTime;
    }

    public String getLEDEndTime() {
        return LEDEndTime;
    }

    public String getLEDControlCycle() {
        return LEDControlCycle;
    }

    public String getLEDEnable() {
        return LEDEnable;
    }

    /**
     * Status is a string code, so compare it with "2" or "4" as text, not as numbers.
     */
    public String getStatus() {
        return Status;
    }

    public String getFailReason() {
        return FailReason;
    }

    /**
     * Setters only assign and check nothing, so malformed times or cycles pass through unchanged.
     */
    public void setCmdType(String cmdType) {
        CmdType = cmdType;
    }

    public void setSequenceId(String sequenceId) {
        SequenceId = sequenceId;
    }

    public void setWifiStartTime(String wifiStartTime) {
        this.wifiStartTime = wifiStartTime;
    }

    public void setWifiEndTime(String wifiEndTime) {
        this.wifiEndTime = wifiEndTime;
    }

    public void setWifiControlCycle(String wifiControlCycle) {
        this.wifiControlCycle = wifiControlCycle;
    }

    public void setWifiEnable(String wifiEnable) {
        this.wifiEnable = wifiEnable;
    }

    public void setLEDStatus(String LEDStatus) {
        this.LEDStatus = LEDStatus;
    }

    public void setLEDStartTime(String LEDStartTime) {
        this.LEDStartTime = LEDStartTime;
    }

    public void setLEDEndTime(String LEDEndTime) {
        this.LEDEndTime = LEDEndTime;
    }

    public void setLEDControlCycle(String LEDControlCycle) {
        this.LEDControlCycle = LEDControlCycle;
    }

    public void setLEDEnable(String LEDEnable) {
        this.LEDEnable = LEDEnable;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setFailReason(String failReason) {
        FailReason = failReason;
    }

    public String getHGWSLEEP() {
        return HGWSLEEP;
    }

    public void setHGWSLEEP(String HGWSLEEP) {
        this.HGWSLEEP = HGWSLEEP;
    }
}
