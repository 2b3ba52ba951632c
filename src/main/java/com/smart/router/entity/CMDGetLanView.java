/*
 * Adds CmdType, Status, FailReason and a single Info string to SequeEntity; the accessors only
 * store and return them.
 */
package com.smart.router.entity;

public class CMDGetLanView extends SequeEntity {

    private String FailReason;
    /**
     * One string for the whole payload; nothing here splits or parses it.
     */
    private String Info;
    private String CmdType;
    private String Status;

 
    public String getCmdType() {
        return CmdType;
    }

 
    public String getFailReason() {
        return FailReason;
    }

    public String getInfo() {
        return Info;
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
 
    public void setInfo(String info) {
        Info = info;
    }

 
    public void setStatus(String status) {
        Status = status;
    }
}
