/*
 * Adds CmdType, Status, FailReason and three durations, SYSDuration, PONDuration and
 * PPPoEDuration, to SequeEntity, each a string stored and returned as given.
 */
package com.smart.router.entity;

public class CMDGetDuration extends SequeEntity {

    private String FailReason;
    /**
     * No unit or format is enforced on the three duration strings; any parsing falls to the
     * caller.
     */
    private String SYSDuration;
    private String PONDuration;
    private String PPPoEDuration;
    private String CmdType;
    private String Status;

 


    public String getCmdType() {
        return CmdType;
    }
 
    public String getFailReason() {
        return FailReason;
    }
 
    public String getPONDuration() {
        return PONDuration;
    }
 
    public String getPPPoEDuration() {
        return PPPoEDuration;
    }
 
    public String getSYSDuration() {
        return SYSDuration;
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
 
    /**
     * The parameter name differs from the field only in the case of its first letter, which lets
     * the unqualified name on the left resolve to the field.
     */
    public void setPONDuration(String pONDuration) {
        PONDuration = pONDuration;
    }
 
    public void setPPPoEDuration(String pPPoEDuration) {
        PPPoEDuration = pPPoEDuration;
    }
 
    public void setSYSDuration(String sYSDuration) {
        SYSDuration = sYSDuration;
    }
 
    public void setStatus(String status) {
        Status = status;
    }
}
