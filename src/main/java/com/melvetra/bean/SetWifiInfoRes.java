/*
 * Holds the reply to setting Wi-Fi information, with the same four String fields as the timer
 * reply but as a separate type.
 */
package com.melvetra.bean;

/**
 * 设置wifi信息
 *
 */
public class SetWifiInfoRes {
    /**
     * Each field starts null and is returned exactly as stored; nothing checks Status before
     * FailReason is read.
     */
    private String CmdType;
    private String FailReason;
    private String SequenceId;
    private String Status;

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
}
