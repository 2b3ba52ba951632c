/*
 * One smart device's vendor, model, MAC, hardware and software versions, connection type and
 * online time, all as strings. It also holds WifiInfo2 and WifiInfo5, a switch, an index and a new
 * name, none of which the constructor sets.
 */
package com.melvetra.bean.router;

public class IntelDeviceDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    /**
     * 下面的字段是指前端和后端文档中的字段名，
     * 前端可能没有提供该字段，请不必在意。
     * <p>
     * Vendor	供应商
     * Model	设备型号
     * MAC	设备的MAC地址，用“:”分割，是可选参数
     * HDVersion	设备的硬件版本号
     * SWVersion	设备的软件版本号
     * ConnectType	连接类型，0：LAN；1：WLAN；2：E5GIG；3：Other
     * OnlineTime	设备在线时间 "7年6月19天16小时11分钟9秒" 此处的单位将根据时间的长短互相切换，不以以秒单位
     */

    public String Vendor;

    public String Model;

    public String MAC;

    public String HDVersion;
    public String SWVersion;

    public String ConnectType;

    public String OnlineTime;


    public WifiInfo WifiInfo2;
    public WifiInfo WifiInfo5;

    /**
     * Set after construction; until then the ints read 0, and newName and both WifiInfo fields
     * read null.
     */
    public int wifiSwitch;
    public int index;
    public String newName;

    /**
     * Takes the seven identity fields in declaration order; the Wi-Fi data, switch, index and
     * newName must be filled later.
     */
    public IntelDeviceDT(String vendor, String model, String MAC, String HDVersion, String SWVersion, String connectType, String onlineTime) {
        this.Vendor = vendor;
        this.Model = model;
        this.MAC = MAC;
        this.HDVersion = HDVersion;
        this.SWVersion = SWVersion;
        this.ConnectType = connectType;
        this.OnlineTime = onlineTime;
    }

}
