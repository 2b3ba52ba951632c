/*
 * One client device seen by the router. Gson matches most fields to short JSON keys such as DN, CS
 * or MUB given in @SerializedName, while MAC, IP and OS keep their own names. The three
 * constructors fill different subsets: access and bandwidth settings, display details, or the MAC
 * alone. Fields a constructor skips keep Java defaults, null for strings and 0 for numbers.
 */
package com.melvetra.bean.router;

import com.google.gson.annotations.SerializedName;

public class ClientItemDT extends BaseDT {

    public String MAC;
    /**
     * Gson reads and writes this under the key DN, so the Java name shows up only in code and
     * toString.
     */
    @SerializedName("DN")
    public String DevName;    //未定义的名字给个默认名字 "未定义名字" "名字未定义"
    @SerializedName("CS")
    public int ControlStatus;  //控制状态  0: 失败； 1：成功；
    @SerializedName("IA")
    public String InternetAccess; //网络接入权限: null,local,internet
    @SerializedName("SA")
    public int StorageAccess;//存储接入，0: 失败 1：成功
    /**
     * Upload and download caps are long and map to MUB and MDB; a missing key leaves 0, the same
     * value as no cap.
     */
    @SerializedName("MUB")
    public long MaxUSBandwidth;//最大上传带宽，0:无限制
    @SerializedName("MDB")
    public long MaxDSBandwidth;//最大下载带宽，0:无限制
    @SerializedName("DON")
    public String DeviceOnlineNofication;//设备上线提醒true,false
    @SerializedName("DT")
    public String DevType;    //未定义的名字给个默认名字 "未定义名字" "名字未定义"
    public String IP;
    @SerializedName("CT")
    public int ConnectType;    //连接类型   0:LAN e0x；1:E5gig? 2：policy (policy智能路由的)；3：Wifi;
    @SerializedName("Po")
    public int Port;        //连接端口
    @SerializedName("Br")
    public String Brand;    //未定义的名字给个默认名字 "未定义名字" "名字未定义"
    @SerializedName("Mo")
    public String Model;    //未定义的名字给个默认名字 "未定义名字" "名字未定义"
    public String OS;         //未定义的名字给个默认名字 "未定义名字" "名字未定义"
     /**
      * Primitive int, so a reply without the Act key leaves 0, the value the inline note gives for
      * an absent field.
      */
     @SerializedName("Act")
    public int Active;//错误对应返回0：无该字段
    /**
     * TxBytes and RxBytes stay strings, so any arithmetic on traffic counts must parse them first.
     */
    @SerializedName("TB")
    public String TxBytes;
    @SerializedName("LAT")
    public String LatestActiveTime;//最后活跃时间
    @SerializedName("LIT")
    public String LatestInactiveTime;//：最后非活跃时间
    @SerializedName("OT")
    public String OnlineTime;
    @SerializedName("RB")
    public String RxBytes;
    @SerializedName("PL")
    public String PowerLevel;
    @SerializedName("LTS")
    public String LanhostTimerSet;

    /**
     * Builds an entry holding one MAC plus its access right, storage access, upload and download
     * caps and online-notice flag. DevName, IP and the other display strings stay null, and the
     * other ints stay 0.
     */
    public ClientItemDT(String MAC, String internetAccess, int storageAccess, long maxUSBandwidth, long maxDSBandwidth, String deviceOnlineNofication) {
        this.MAC = MAC;
        this.InternetAccess = internetAccess;
        this.StorageAccess = storageAccess;
        this.MaxUSBandwidth = maxUSBandwidth;
        this.MaxDSBandwidth = maxDSBandwidth;
        this.DeviceOnlineNofication = deviceOnlineNofication;
    }

    /**
     * The second argument becomes DevType, not a name. port is unboxed into the int field, so a
     * null Integer throws NullPointerException before Port and the fields after it are set.
     */
    public ClientItemDT(String devName, String in, String mac, String ip, int connectType,
                        Integer port, String brand, String oS, String onTime,
                        String internetAccess) {
        super();
        this.DevName = devName;
        this.DevType = in;
        this.MAC = mac;
        this.IP = ip;
        this.ConnectType = connectType;
        this.Port = port;
        this.Brand = brand;
        this.OS = oS;
        this.OnlineTime = onTime;
        this.InternetAccess = internetAccess;
    }

    /**
     * Holds only the MAC and leaves every other field at its default.
     */
    public ClientItemDT(String m) {
        this.MAC = m;
    }

    /**
     * Prints all 23 fields, with strings quoted and numbers bare, e.g. MAC='aa', Port=3; a null
     * string prints as 'null'.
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
