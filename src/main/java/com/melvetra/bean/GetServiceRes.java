/*
 * Holds the reply to an indicator-light and Wi-Fi service query: command type, sequence id, status
 * and fail reason, plus LED and Wi-Fi enable values, start and end times, control cycles and
 * HGWSLEEP. Every field is a String that stays null until its setter runs. No accessor parses or
 * checks values, so callers convert times and flags themselves.
 */
package com.melvetra.bean;

/**
 * 查询指示灯服务信息
 *
 */
public class GetServiceRes {
    private String wifiControlCycle;
    /**
     * Under JavaBeans naming, getLEDEnable yields the property LEDEnable because its first two
     * letters are upper case, while getCmdType yields cmdType. This matters to any tool that maps
     * properties by name.
     */
    private String LEDEnable;
    private String LEDStartTime;
    private String wifiEndTime;
    private String CmdType;
    private String LEDEndTime;
    private String wifiEnable;
    private String HGWSLEEP;
    private String wifiStartTime;
    private String SequenceId;
    private String FailReason;
    private String LEDStatus;
    /**
     * Status and FailReason are independent strings, and nothing here links a status value to
     * whether FailReason is filled.
     */
    private String Status;
    private String LEDControlCycle;

    public String getWifiControlCycle() {
        return wifiControlCycle;
    }

    public void setWifiControlCycle(String wifiControlCycle) {
        this.wifiControlCycle = wifiControlCycle;
    }

    public String getLEDEnable() {
        return LEDEnable;
    }

    public void setLEDEnable(String LEDEnable) {
        this.LEDEnable = LEDEnable;
    }

    public String getLEDStartTime() {
        return LEDStartTime;
    }

    public void setLEDStartTime(String LEDStartTime) {
        this.LEDStartTime = LEDStartTime;
    }

    public String getWifiEndTime() {
        return wifiEndTime;
    }

    public void setWifiEndTime(String wifiEndTime) {
        this.wifiEndTime = wifiEndTime;
    }

    public String getCmdType() {
        return CmdType;
    }

    public void setCmdType(String CmdType) {
        this.CmdType = CmdType;
    }

    public String getLEDEndTime() {
        return LEDEndTime;
    }

    public void setLEDEndTime(String LEDEndTime) {
        this.LEDEndTime = LEDEndTime;
    }

    public String getWifiEnable() {
        return wifiEnable;
    }

    public void setWifiEnable(String wifiEnable) {
        this.wifiEnable = wifiEnable;
    }

    public String getHGWSLEEP() {
        return HGWSLEEP;
    }

    public void setHGWSLEEP(String HGWSLEEP) {
        this.HGWSLEEP = HGWSLEEP;
    }

    public String getWifiStartTime() {
        return wifiStartTime;
    }

    public void setWifiStartTime(String wifiStartTime) {
        this.wifiStartTime = wifiStartTime;
    }

    public String getSequenceId() {
        return SequenceId;
    }

    public void setSequenceId(String SequenceId) {
        this.SequenceId = SequenceId;
    }

    public String getFailReason() {
        return FailReason;
    }

    public void setFailReason(String FailReason) {
        this.FailReason = FailReason;
    }

    public String getLEDStatus() {
        return LEDStatus;
    }

    public void setLEDStatus(String LEDStatus) {
        this.LEDStatus = LEDStatus;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getLEDControlCycle() {
        return LEDControlCycle;
    }

    public void setLEDControlCycle(String LEDControlCycle) {
        this.LEDControlCycle = LEDControlCycle;
    }
}
