/*
 * Response holder for guest Wi-Fi settings: identifiers, SSID names for several indexes, the
 * password, enable and timer flags, and timing strings. Every value is a string and nothing is
 * parsed or checked. The accessors only copy references, so they can be called in any order. SSID2
 * is public with no accessors, while every other field is private with a getter and setter.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

/**
 * No key annotations are present, so with default Gson naming each field name is its key; renaming
 * a field changes which key it reads.
 */
public class NewGuestWiFiDT extends BaseRtDT {

    private String Encrypt;
    private String CmdType;
    private String SequenceId;
    private String Status;
    private String LOID;
    private String SSIDIndex;
    private String SSID1;
    private String SSID5;
    /**
     * Reached only by direct field access, since it has no getter or setter.
     */
    public String SSID2;
    private String GuestSSID;
    /**
     * Held as plain text in memory and included in any serialized form of this object.
     */
    private String PWD;
    private String SSIDEnable;
    /**
     * Flags like this are strings, so callers compare text rather than booleans.
     */
    private String TimerEnable;
    /**
     * Start and last times are opaque strings, and no unit or format is enforced here.
     */
    private String GuestWifiStartTime;
    private String LastTime;
    private String SSID;
    private String SSIDObjectPath;
    private String FailReason;

    public String getEncrypt() {
        return Encrypt;
    }

    public void setEncrypt(String encrypt) {
        Encrypt = encrypt;
    }

    public String getCmdType() {
        return CmdType;
    }

    public void setCmdType(String cmdType) {
        CmdType = cmdType;
    }

    public String getSequenceId() {
        return SequenceId;
    }

    public void setSequenceId(String sequenceId) {
        SequenceId = sequenceId;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getLOID() {
        return LOID;
    }

    /**
     * Setters store the argument as given, so null clears the field.
     */
    public void setLOID(String loid) {
        LOID = loid;
    }

    public String getSSIDIndex() {
        return SSIDIndex;
    }

    public void setSSIDIndex(String ssidIndex) {
        SSIDIndex = ssidIndex;
    }

    public String getSSID1() {
        return SSID1;
    }

    public void setSSID1(String ssid1) {
        SSID1 = ssid1;
    }

    public String getSSID5() {
        return SSID5;
    }

    public void setSSID5(String ssid5) {
        SSID5 = ssid5;
    }

    public String getGuestSSID() {
        return GuestSSID;
    }

    public void setGuestSSID(String guestSsid) {
        GuestSSID = guestSsid;
    }

    public String getPWD() {
        return PWD;
    }

    public void setPWD(String pwd) {
        PWD = pwd;
    }

    public String getSSIDEnable() {
        return SSIDEnable;
    }

    public void setSSIDEnable(String ssidEnable) {
        SSIDEnable = ssidEnable;
    }

    public String getTimerEnable() {
        return TimerEnable;
    }

    public void setTimerEnable(String timerEnable) {
        TimerEnable = timerEnable;
    }

    public String getGuestWifiStartTime() {
        return GuestWifiStartTime;
    }

    public void setGuestWifiStartTime(String guestWifiStartTime) {
        GuestWifiStartTime = guestWifiStartTime;
    }

    public String getLastTime() {
        return LastTime;
    }

    public void setLastTime(String lastTime) {
        LastTime = lastTime;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String ssid) {
        SSID = ssid;
    }

    public String getSSIDObjectPath() {
        return SSIDObjectPath;
    }

    public void setSSIDObjectPath(String ssidObjectPath) {
        SSIDObjectPath = ssidObjectPath;
    }

    public String getFailReason() {
        return FailReason;
    }

    public void setFailReason(String failReason) {
        // The failure reason is only text; this class does not tie it to Status.
        FailReason = failReason;
    }
}
