/*
 * Serializable record of one gateway: address and version strings, vendor and platform
 * identifiers, server URLs, name, type and model, plus an int Online flag.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.io.Serializable;

public class GateWayInfoDT implements Serializable {
    public String IP;
    public String mac;
    public String fwver;
    public String appVer;
    public String hwver;
    public String DownloadURL;
    public String Vendor;
    public String PlatformID;
    public String LOID;
    public String ServerURL;
    public String ServerURL1;
    public String Name;
    public String device_type;
    public String model;
    public int Online;
}
