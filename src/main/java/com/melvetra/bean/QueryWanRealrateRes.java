/*
 * Holds the reply to a WAN real-time rate query: command type, sequence id, status, fail reason
 * and the rate itself. All five are Strings that start null, and nothing here parses them.
 */
package com.melvetra.bean;

/**
 * 查询wan口实时流速
 *
 */
public class QueryWanRealrateRes {
    private String CmdType;
    private String FailReason;
    /**
     * Kept as text, so any numeric use needs the caller to parse it and to handle null or
     * non-numeric values.
     */
    private String RealTimeRate;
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

    public String getRealTimeRate() {
        return RealTimeRate;
    }

    public void setRealTimeRate(String RealTimeRate) {
        this.RealTimeRate = RealTimeRate;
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
