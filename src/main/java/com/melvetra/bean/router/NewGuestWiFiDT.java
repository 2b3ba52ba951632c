/*
 * Guest Wi-Fi request or reply whose fields are all private strings behind plain getters and
 * setters. It holds status, LOID, sequence id, command type, SSID index, per-band WLAN numbers,
 * guest SSID, encryption mode, password, enable switch, timer fields and a plain SSID. Compared
 * with GuestWiFiDT, it adds the sequence id and command type. It has no toString override, so
 * printing it shows Object's class-name-and-hash form.
 */
package com.melvetra.bean.router;

public class NewGuestWiFiDT extends BaseDT {

    /**
     * Status
     * 错误码，其中success表示成功，0表示失败
     */
    private String Status;

    /**
     * LOID
     * 设备的LOID
     */
    private String LOID;

    /**
     * SequenceId
     */
    private String SequenceId;

    /**
     * CmdType
     */
    private String CmdType;

    /**
     *	SSIDIndex
     *	Guest WLAN编号 取值范围：0～7
     */
    private String SSIDIndex;

    /**
     *	SSID1
     *	2G上的Wlan编号，硬件支持多SSID时可能不一定是0，需要路由器自取；
     */
    private String SSID1;

    /**
     *	SSID5
     *	5G上的Wlan编号，硬件支持多SSID时可能不一定是1，需要路由器自取；
     */
    private String SSID5;

    /**
     *	GuestSSID
     *	2G上的S接口wlan名称，
     *	此接口为单SSID硬件路由器的SSID接口；
     *	同时也是多SSID硬件路由器的访客SSID接口；
     */
    private String GuestSSID;

    /**
     *	Encrypt
     *	加密模式
     *	目前取值只有以下模式：
     *	mixed-wpa/wpa2-psk 当前在线设备的加密模式为mixed-wpa/wpa2-psk
     *	wpa-psk 当前在线设备的加密模式为wpa-psk
     *	wpa2-psk 当前在线设备的加密模式为wpa2-psk
     *	NONE WEP，强制设置为明文；此模式能被取到是无意义的
     */
    private String Encrypt;

    /**
     *	PWD
     *	WLAN密码
     *	原始密码经过urlencode加密然后再进行base64编码；
     *	若用户没有修改密码，则不需要包含这个字段
     */
    private String PWD;

    /**
     *	SSIDEnable
     *	启用/禁用访客wifi
     *	被设置为0 ，路由器始终关闭访客wifi功能
     */
    private String SSIDEnable;

    /**
     * Switches the timed mode; when it is on, GuestWifiStartTime and LastTime must carry the start
     * and remaining time.
     */
    private String TimerEnable;

    /**
     * 若M6G定时功能开启，需带上开启时间和剩余时间
     */
    private String GuestWifiStartTime;

    /**
     * 若M6G定时功能开启，需带上开启时间和剩余时间
     */
    private String LastTime;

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

    /**
     * Returns the status text unchanged, so callers compare it as a string against "success" or
     * "0".
     */
    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getLOID() {
        return LOID;
    }

    public void setLOID(String LOID) {
        this.LOID = LOID;
    }

    public String getSSIDIndex() {
        return SSIDIndex;
    }

    public void setSSIDIndex(String SSIDIndex) {
        this.SSIDIndex = SSIDIndex;
    }

    public String getSSID1() {
        return SSID1;
    }

    public void setSSID1(String SSID1) {
        this.SSID1 = SSID1;
    }

    public String getSSID5() {
        return SSID5;
    }

    public void setSSID5(String SSID5) {
        this.SSID5 = SSID5;
    }

    public String getGuestSSID() {
        return GuestSSID;
    }

    public void setGuestSSID(String guestSSID) {
        GuestSSID = guestSSID;
    }

    /**
     * getPWD and setPWD neither encode nor decode, so callers must apply the field note's encoding
     * before setting the value and undo it after reading.
     */
    public String getPWD() {
        return PWD;
    }

    public void setPWD(String PWD) {
        this.PWD = PWD;
    }

    /**
     * SSIDEnable is a string, so check it against "0" as text.
     */
    public String getSSIDEnable() {
        return SSIDEnable;
    }

    public void setSSIDEnable(String SSIDEnable) {
        this.SSIDEnable = SSIDEnable;
    }

    public String getTimerEnable() {
        return TimerEnable;
    }

    public void setTimerEnable(String timerEnable) {
        TimerEnable = timerEnable;
    }

    /**
     * The start time and remaining time are kept as strings, and no accessor converts or checks
     * them.
     */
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

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    /**
     * Declared after its accessors, which Java allows; getSSID returns null until setSSID is
     * called.
     */
    private String SSID;


}
