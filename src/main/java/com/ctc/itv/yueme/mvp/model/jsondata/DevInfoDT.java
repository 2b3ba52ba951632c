/*
 * One device entry in which connecttype is an int, while rssi, both speeds and online time are
 * kept as strings.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

public class DevInfoDT extends BaseRtDT {
    public String mac;
    public String band;
    public int connecttype;
    public String hostname;
    public String rssi;
    public String uploadspeed;
    public String downloadspeed;
    public String onlineTime;
}
