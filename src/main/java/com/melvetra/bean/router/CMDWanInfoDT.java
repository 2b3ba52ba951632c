package com.melvetra.bean.router;

/**
 * Carries WiFi settings for SET_WiFiLanInfo despite the class name.
 */
public class CMDWanInfoDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    /**
     * SET_WiFiLanInfo 设置WiFi基础参数：启用、SSID、信号强度、安全密钥、信道、发送、接收速率
     */

    public String CmdType;

    /**
     * @0表示成功
     * @4表示错误
     */
    public String Status;

    /**
     * 错误原因，一般不需要
     */
    public String FailReason;

    /**
     * 1:5G   | 0:2.4G
     */
    public String Enable;

    /**
     * SSID
     */
    public String SSID;

    /**
     * 若是这项设置要修改，则必须在此字段包含一个SSID密码
     * 原始密码（经过urlencode加密然后再进行base64编码）；
     * 若用户没有修改密码，则把这个字段删除
     */
    public String PWD;

    /**
     * 安全加密模式，目前取值只有以下模式：
     * mixed-wpa/wpa2-psk 当前在线设备的加密模式为mixed-wpa/wpa2-psk
     * wpa-psk 当前在线设备的加密模式为wpa-psk
     * wpa2-psk 当前在线设备的加密模式为wpa2-psk
     * NONE WEP，强制设置为明文；此模式能被取到是无意义的
     */
    public String ENCRYPT;

    /**
     * 信号强度，取值同Get接口
     */
    public String PowerLevel;

    /**
     * 信道
     */
    public String Channel;

    /**
     * 发送速率
     */
    public String SEND;

    /**
     * 接收速率
     */
    public String RECV;
}
