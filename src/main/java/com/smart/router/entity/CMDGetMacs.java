/*
 * Adds CmdType, Status, FailReason and two list strings, MACList and NameList, to SequeEntity.
 */
package com.smart.router.entity;

public class CMDGetMacs extends SequeEntity {

    private String FailReason;
    /**
     * Held as one string, as is NameList; nothing here splits either, pairs their entries or
     * checks that their counts match.
     */
    private String MACList;
    private String CmdType;
    private String Status;
    private String NameList;
 


    public String getCmdType() {
        return CmdType;
    }
 
    public String getFailReason() {
        return FailReason;
    }
 
    public String getMACList() {
        return MACList;
    }
 
    public String getNameList() {
        return NameList;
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
 
    public void setMACList(String mACList) {
        MACList = mACList;
    }
 
    public void setNameList(String nameList) {
        NameList = nameList;
    }
 
    public void setStatus(String status) {
        Status = status;
    }
}
