/*
 * Mutable record for one device. The constructor fills vendor, model, MAC, versions, connection
 * type and online time, and callers set the click, Wi-Fi, name and index fields afterwards.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

public class IntelDeviceDT extends BaseDT {


    private static final long serialVersionUID = 1L;
    public boolean unEnableClick;//false 可点击  true不可点击
    public String Vendor;
    public String Model;
    public String MAC;
    public String HDVersion;
    public String SWVersion;
    public String ConnectType;
    public String OnlineTime;
    /**
     * The existing comment gives meaning only to 2, 3 and 4; the default 0 matches none of them.
     */
    public int wifiSwitch;//2代表只是开了2.4g 3代表只是开了5g 4代表开了2.4g和5g
    public APWifiInfo APWifiInfo2;//2.4g ssid  密码
    public APWifiInfo APWifiInfo5;//5g ssid  密码
    public String newName;
    /**
     * Not set by the constructor, so it stays 0 until a caller assigns it; newName likewise stays
     * null.
     */
    public int index;

    public IntelDeviceDT(String vendor, String model, String mac, String hdVersion, String swVersion, String connectType, String onlineTime) {
        Vendor = vendor;
        Model = model;
        MAC = mac;
        HDVersion = hdVersion;
        SWVersion = swVersion;
        ConnectType = connectType;
        OnlineTime = onlineTime;

    }

}
