/*
 * Wi-Fi info reply: the usual command fields, an int feature switch and a list of modes, each
 * holding a list of WifiInfo entries.
 */
package com.melvetra.bean.router;

import java.util.ArrayList;

public class IntelWifiInfoDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    public String CmdType;

    public String SequenceId;

    /**
     * 返回结果：
     * 2：成功；
     * 4：表示失败，如果返回值是4，表示操作失败，则$ FailReason $为操作失败的具体原因。
     */
    public String Status;

    public String FailReason;

    /**
     * 表示该设备是否支持对以下功能的使能开关，0：disable，1：enable（默认enable）；
     */
    public int wifiSwitch;


    public ArrayList<WifiType> infos;

    /**
     * Wi-Fi SSID等信息
     */
    public class WifiType {
        public String mode;

        public ArrayList<WifiInfo> ap;
    }


}
