/*
 * Adds CmdType, Status, FailReason and a Percent value to SequeEntity, all as strings passed
 * through unchanged.
 */
package com.smart.router.entity;

public class CMDGetCpuUser extends SequeEntity {

    private String FailReason;
    /**
     * Kept as text; nothing here parses it or checks its range, so a caller wanting a number must
     * convert it.
     */
    private String Percent;
    private String CmdType;
    private String Status;

    public String getCmdType() {
        return CmdType;
    }

 
    public String getFailReason() {
        return FailReason;
    }

 
    public String getPercent() {
        return Percent;
    }

    public String getStatus() {
        return Status;
    }

 
    public void setCmdType(String cmdType) {
        CmdType = cmdType;
    }

    public void setFailReason(String failReason) {
        FailReason = failReason;
    }
 
    public void setPercent(String percent) {
        Percent = percent;
    }

 
    public void setStatus(String status) {
        Status = status;
    }
}
