/*
 * Wi-Fi settings request with two field sets. The first constructor fills the string fields; the
 * second fills the boxed Enable3, Powerlevel3 and Channel3 plus BeaconType, SSIDHide and
 * ObjectPath.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

public class SetWifiInfoDT extends BaseDT {

    public String SSIDIndex;
    public String SSID;
    public String PWD;
    public String Enable;
    public String PowerLevel;
    public String ENCRYPT;
    public String Channel;
    public Boolean Enable3;
    public Integer Powerlevel3;
    public Integer Channel3;
    public String BeaconType;
    public Boolean SSIDHide;
    public String ObjectPath;

    /**
     * Fills only the string fields; the boxed fields, BeaconType, SSIDHide and ObjectPath stay
     * null.
     */
    public SetWifiInfoDT(String ssidIndex, String ssid, String pwd, String enable, String powerLevel, String encrypt, String channel) {
        super();
        SSIDIndex = ssidIndex;
        SSID = ssid;
        PWD = pwd;
        Enable = enable;
        PowerLevel = powerLevel;
        ENCRYPT = encrypt;
        Channel = channel;
    }

    /**
     * Leaves SSIDIndex, Enable, PowerLevel, ENCRYPT and Channel null; boxed types let an unset
     * value stay null instead of false or 0.
     */
    public SetWifiInfoDT(String SSID, String PWD, Boolean enable, Integer powerLevel, Integer channel, String beaconType, Boolean hide, String objectPath) {
        this.SSID = SSID;
        this.PWD = PWD;
        this.Enable3 = enable;
        this.Powerlevel3 = powerLevel;
        this.Channel3 = channel;
        this.BeaconType = beaconType;
        this.SSIDHide = hide;
        this.ObjectPath = objectPath;
    }

}
