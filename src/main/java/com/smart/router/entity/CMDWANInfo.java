/*
 * Adds CmdType, Status, FailReason and the values Channel, PowerLevel, Enable, SSID, ENCRYPT, PWD,
 * RECV and SEND to SequeEntity. Every value is a String passed through without checks.
 */
package com.smart.router.entity;

public class CMDWANInfo extends SequeEntity {

    private String FailReason;
    private String Channel;
    private String PowerLevel;
    /**
     * Enable is text rather than a boolean, and nothing here restricts which values it takes.
     */
    private String Enable;
    private String SSID;
    private String CmdType;
    private String ENCRYPT;
    private String PWD;
    private String Status;
    /**
     * RECV and SEND are strings too, with no unit or parse; a caller must convert them before
     * doing arithmetic.
     */
    private String RECV;
    private String SEND;
  
	public String getChannel() {
        return Channel;
    }

   
    public String getCmdType() {
        return CmdType;
    }

  
    public String getENCRYPT() {
        return ENCRYPT;
    }


    public String getEnable() {
        return Enable;
    }

   
    public String getFailReason() {
        return FailReason;
    }

  
    public String getPWD() {
        return PWD;
    }
   
    public String getPowerLevel() {
        return PowerLevel;
    }

    
    public String getRECV() {
        return RECV;
    }

   
    public String getSEND() {
        return SEND;
    }


    public String getSSID() {
        return SSID;
    }

 
    public String getStatus() {
        return Status;
    }

 

    /**
     * Here the parameter has the field's exact name and hides it, so this. is needed; the other
     * setters avoid that by changing the first letter's case.
     */
    public void setChannel(String Channel) {
        this.Channel = Channel;
    }

   
    public void setCmdType(String cmdType) {
        CmdType = cmdType;
    }
 
    public void setENCRYPT(String eNCRYPT) {
        ENCRYPT = eNCRYPT;
    }

 
    public void setEnable(String enable) {
        Enable = enable;
    }
 
    public void setFailReason(String failReason) {
        FailReason = failReason;
    }
 
    public void setPWD(String pWD) {
        PWD = pWD;
    }
 
    public void setPowerLevel(String powerLevel) {
        PowerLevel = powerLevel;
    }
 
    public void setRECV(String rECV) {
        RECV = rECV;
    }
 
    public void setSEND(String sEND) {
        SEND = sEND;
    }
 
    public void setSSID(String sSID) {
        SSID = sSID;
    }
 
    public void setStatus(String status) {
        Status = status;
    }
}
