/*
 * Holds the reply to setting a Wi-Fi timer: command type, sequence id, status and fail reason, all
 * Strings that start null.
 */
package com.melvetra.bean;

/**
 * 设置wifi定时策略
 *
 */
public class SetHgWifiTimerRes {
    private String CmdType;
    private String FailReason;

    public String getCmdType() {
        return CmdType;
    }

    public void setCmdType(String CmdType) {
        this.CmdType = CmdType;
    }

    public String getFailReason() {
        return FailReason;
    }

    public void setFailReason(String FailReason) {
        this.FailReason = FailReason;
    }

    public String getSequenceId() {
        return SequenceId;
    }

    public void setSequenceId(String SequenceId) {
        this.SequenceId = SequenceId;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    /**
     * These fields are declared after the accessors. In Java, field order does not affect the
     * methods above that use them.
     */
    private String SequenceId;
    private String Status;

}
