/*
 * Holds one client entry as Gson reads it from or writes it to JSON. Most fields name a short key
 * as the primary and the long field name as an alternate, so Gson writes the short key and accepts
 * either when reading; if both appear, the later one in the JSON overwrites the earlier. Fields
 * without @SerializedName, such as MAC, IP, OS, showCT and Time, use their own names as keys. The
 * three constructors fill different subsets of fields, and any field not passed keeps null or 0.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import com.ctc.itv.yueme.json.adapter.IntFlagAdapter;
import com.ctc.itv.yueme.json.adapter.StringFlagAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

/**
 * JSON 使用短字段名，完整字段名作为备选
 */

public class ClientItemDT extends BaseRtDT {

    @SerializedName(value = "PL", alternate = "PowerLevel")
    public String PowerLevel;

    @SerializedName(value = "LTS", alternate = "LanhostTimerSet")
    public String LanhostTimerSet;

    @SerializedName(value = "OT", alternate = "OnlineTime")
    public String OnlineTime;

    /**
     * MAC地址
     */
    public String MAC;

    /**
     * Has no annotation, so it is read and written under the key showCT; no constructor sets it
     * and toString leaves it out.
     */
    public String showCT;

    @SerializedName(value = "ObjP", alternate = "ObjectPath")
    public String ObjectPath;

    /** 主机名称 */
    @SerializedName(value = "HN", alternate = "HostName")
    public String HostName;

    @SerializedName(value = "IA", alternate = "InternetAccess")
    public String InternetAccess;

    @SerializedName(value = "LIT", alternate = "LatestInactiveTime")
    public String LatestInactiveTime;

    /**
     * Set from limitDownload by the access-limit constructor, paired with MaxUSBandwidth from
     * limitUpload.
     */
    @SerializedName(value = "MDB", alternate = "MaxDSBandwidth")
    public long MaxDSBandwidth;

    /**
     * Accepts three keys when reading (CT, ConnectType and ConnectionType), and its value goes
     * through IntFlagAdapter instead of Gson's default int handling.
     */
    @SerializedName(value = "CT", alternate = {"ConnectType", "ConnectionType"})
    @JsonAdapter(IntFlagAdapter.class)
    public int ConnectType;

    @SerializedName(value = "RB", alternate = "RxBytes")
    public String RxBytes;

    /**
     * Read from DON or DeviceOnlineNofication and converted by StringFlagAdapter; the access-limit
     * constructor sets it from its DON argument.
     */
    @SerializedName(value = "DON", alternate = "DeviceOnlineNofication")
    @JsonAdapter(StringFlagAdapter.class)
    public String DeviceOnlineNofication;

    @SerializedName(value = "Br", alternate = "Brand")
    public String Brand;

    /** 分配给客户端的IP地址 */
    public String IP;

    @SerializedName(value = "LAT", alternate = "LatestActiveTime")
    public String LatestActiveTime;

    /** 客户端的型号 */
    @SerializedName(value = "Mo", alternate = "Model")
    public String Model;

    /** 设备名 */
    @SerializedName(value = "DN", alternate = "DevName")
    public String DevName;

    @SerializedName(value = "Po", alternate = "Port")
    public int Port;

    /** 主机操作系统 */
    public String OS;

    /**
     * Like ConnectType, StorageAccess and Active, this int is converted through IntFlagAdapter
     * rather than read as a plain JSON number.
     */
    @SerializedName(value = "CS", alternate = "ControlStatus")
    @JsonAdapter(IntFlagAdapter.class)
    public int ControlStatus;

    @SerializedName(value = "MUB", alternate = "MaxUSBandwidth")
    public long MaxUSBandwidth;

    @SerializedName(value = "TB", alternate = "TxBytes")
    public String TxBytes;

    public String Time;

    @SerializedName(value = "DT", alternate = "DevType")
    public String DevType;

    @SerializedName(value = "FB", alternate = "RFBand")
    public String RFBand;

    @SerializedName(value = "SA", alternate = "StorageAccess")
    @JsonAdapter(IntFlagAdapter.class)
    public int StorageAccess;

    @SerializedName(value = "Act", alternate = "Active")
    @JsonAdapter(IntFlagAdapter.class)
    public int Active;

    /**
     * Creates an entry with only MAC set; every other field stays null or 0.
     */
    public ClientItemDT(String MAC) {
        this.MAC = MAC;
    }

    //    限制设备上网
    public ClientItemDT(String MAC, String internetAccess, int StorageAccess, long limitUpload, long limitDownload,
                        String DON) {
        // limitUpload becomes MaxUSBandwidth and limitDownload becomes MaxDSBandwidth; fields not
        // passed, such as DevName and ConnectType, stay at their defaults.
        this.MAC = MAC;
        this.InternetAccess = internetAccess;
        this.StorageAccess = StorageAccess;
        this.MaxUSBandwidth = limitUpload;
        this.MaxDSBandwidth = limitDownload;
        this.DeviceOnlineNofication = DON;
    }

    /**
     * Fills the descriptive fields of a list entry; ControlStatus and both bandwidth limits stay
     * 0, and StorageAccess stays 0.
     */
    public ClientItemDT(String devName, String devType,
                        String MAC, String IP, int ConnectType,
                        Integer Port, String Brand, String OS, String OnlineTime, String InternetAccess, int Active) {
        this.DevName = devName;
        this.DevType = devType;
        this.MAC = MAC;
        this.IP = IP;
        this.ConnectType = ConnectType;
        // The Integer argument is unboxed into the int field, so passing a null Port throws
        // NullPointerException here.
        this.Port = Port;
        this.Brand = Brand;
        this.OS = OS;
        this.OnlineTime = OnlineTime;
        this.InternetAccess = InternetAccess;
        this.Active = Active;
    }

    /**
     * Debug text covering most fields; showCT, ObjectPath, HostName, Time and RFBand are left out,
     * and a null string prints inside the quotes, e.g. DevName='null'.
     */
    @Override
    public String toString() {
        return "ClientItemDT{" +
                "MAC='" + MAC + '\'' +
                ", DevName='" + DevName + '\'' +
                ", ControlStatus=" + ControlStatus +
                ", InternetAccess='" + InternetAccess + '\'' +
                ", StorageAccess=" + StorageAccess +
                ", MaxUSBandwidth=" + MaxUSBandwidth +
                ", MaxDSBandwidth=" + MaxDSBandwidth +
                ", DevType='" + DevType + '\'' +
                ", IP='" + IP + '\'' +
                ", ConnectType=" + ConnectType +
                ", Port=" + Port +
                ", Brand='" + Brand + '\'' +
                ", Model='" + Model + '\'' +
                ", OS='" + OS + '\'' +
                ", Active=" + Active +
                ", LatestActiveTime='" + LatestActiveTime + '\'' +
                ", LatestInactiveTime='" + LatestInactiveTime + '\'' +
                ", OnlineTime='" + OnlineTime + '\'' +
                ", RxBytes='" + RxBytes + '\'' +
                ", TxBytes='" + TxBytes + '\'' +
                ", PowerLevel='" + PowerLevel + '\'' +
                ", DeviceOnlineNofication='" + DeviceOnlineNofication + '\'' +
                ", LanhostTimerSet='" + LanhostTimerSet + '\'' +
                '}';
    }
}
