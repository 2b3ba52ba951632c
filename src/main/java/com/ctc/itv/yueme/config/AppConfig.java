package com.ctc.itv.yueme.config;

import com.ctc.itv.yueme.mvp.model.jsondata.GateWayInfoDT;
import com.ctc.itv.yueme.mvp.model.jsondata.PluginBeanDT;
import com.ctc.itv.yueme.mvp.model.jsondata.RPCParamsDT;
import com.ctc.itv.yueme.mvp.model.jsondata.WifiInfo3DT;
import com.ctc.itv.yueme.mvp.model.jsondata.WifiInfoDT;

/**
 * What is known of the bound gateway while the app runs: its protocol level, its Wi-Fi and the
 * plugins it has installed.
 */
public class AppConfig {
    public static final int DEFAULT_RESULT = 0;
    /** The gateway's protocol level: 1 and 2 speak the CMD protocol, 4 and above the 3.0 RPC one. */
    public static int gatewayVersion = 0;
    /** 1 for a 2.4G gateway, 2 for a dual-band one. */
    public static int bandCount = 1;
    /** 1 when the gateway cannot merge its two bands. */
    public static int sphyState = 0;
    /** The two bands are merged into one SSID. */
    public static boolean sphyEnabled = false;
    public static GateWayInfoDT currentGateway;
    public static WifiInfoDT wifi2GInfo;
    public static WifiInfoDT wifi5GInfo;
    public static RPCParamsDT<WifiInfo3DT> wifi2GInfo3;
    public static RPCParamsDT<WifiInfo3DT> wifi5GInfo3;
    public static boolean pluginsLoaded = false;
    /** Installed plugins that some screens need, null when the gateway lacks them. */
    public static PluginBeanDT wanRateInfo;
    public static PluginBeanDT timeRebootConfig;
    public static PluginBeanDT guestWifiConfig;
    public static PluginBeanDT wifiChannelConfig;
    public static PluginBeanDT opmaintainPlugin;
    public static PluginBeanDT extccPlugin;
    public static PluginBeanDT gameAccInfo;
    public static String defaultPwd = "";
}
