/*
 * Guest Wi-Fi settings and status held in public strings: LOID, guest index, per-band WLAN
 * numbers, guest SSID, encryption mode, password, enable switch, timer fields and a plain SSID.
 */
package com.melvetra.bean.router;

public class GuestWiFiDT extends BaseDT {

    /**
     * 错误码，其中success表示成功，0表示失败
     */
    public String Status;

    /**
     * 设备的LOID
     */
    public String LOID;

    /**
     * Guest WLAN编号 取值范围：0～7
     */
    public String SSIDIndex;

    /**
     * 2G上的Wlan编号，
     * 硬件支持多SSID时可能不一定是0，需要路由器自取；
     */
    public String SSID1;

    /**
     * 5G上的Wlan编号，
     * 硬件支持多SSID时可能不一定是1，需要路由器自取；
     */
    public String SSID5;

    /**
     * 2G上的S接口wlan名称，
     * 此接口为单SSID硬件路由器的SSID接口；
     * 同时也是多SSID硬件路由器的访客SSID接口；
     */
    public String GuestSSID;

    /**
     * 加密模式 目前取值只有以下模式：
     * mixed-wpa/wpa2-psk 当前在线设备的加密模式为mixed-wpa/wpa2-psk
     * wpa-psk 当前在线设备的加密模式为wpa-psk
     * wpa2-psk 当前在线设备的加密模式为wpa2-psk
     * NONE WEP，强制设置为明文；此模式能被取到是无意义的
     */
    public String Encrypt;

    /**
     * WLAN密码
     * 原始密码经过urlencode加密然后再进行base64编码；
     * 若用户没有修改密码，则不需要包含这个字段
     */
    public String PWD;

    /**
     * 启用/禁用访客wifi
     * 被设置为0 ，路由器始终关闭访客wifi功能
     */
    public String SSIDEnable;

    /**
     * Switches the timed mode; when it is on, GuestWifiStartTime and LastTime carry the start and
     * remaining time.
     */
    public String TimerEnable;

    /**
     * 若M6G定时功能开启，需带上开启时间和剩余时间
     */
    public String GuestWifiStartTime;

    /**
     * 若M6G定时功能开启，需带上开启时间和剩余时间
     */
    public String LastTime;

    /**
     * Declared here but left out of toString, so printed output shows GuestSSID but not this
     * field.
     */
    public String SSID;

    /**
     * Prints twelve fields as name='value', with a null shown as 'null'.
     */
    @Override
    public String toString() {
        return "GuestWiFiDT{" +
                "Status='" + Status + '\'' +
                ", LOID='" + LOID + '\'' +
                ", SSIDIndex='" + SSIDIndex + '\'' +
                ", SSID1='" + SSID1 + '\'' +
                ", SSID5='" + SSID5 + '\'' +
                ", GuestSSID='" + GuestSSID + '\'' +
                ", Encrypt='" + Encrypt + '\'' +
                ", PWD='" + PWD + '\'' +
                ", SSIDEnable='" + SSIDEnable + '\'' +
                ", TimerEnable='" + TimerEnable + '\'' +
                ", GuestWifiStartTime='" + GuestWifiStartTime + '\'' +
                ", LastTime='" + LastTime + '\'' +
                '}';
    }
}
