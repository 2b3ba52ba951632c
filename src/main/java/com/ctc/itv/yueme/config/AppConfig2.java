package com.ctc.itv.yueme.config;

/**
 * Fixed settings of the app: where the gateway web service and the upload service are, and the
 * analytics keys. The addresses are settings so that a run can point them elsewhere.
 */
public class AppConfig2 {
    /** The gateway web service (sign-in, banners, gateway list, binding, versions, strategies). */
    public static String WEBSERVICE_URL = "https://ws.tywg.example/ws/";
    public static String WEBSERVICE_NAMESPACE = "http://webservice.tywg/";
    /** The gateway on the home network, reached while binding (its address is the one setting). */
    public static String GATEWAY_LAN_URL = "http://" + com.melvetra.config.AppConfig.gatewayIp + ":17998/";
    public static String DEFAULT_UPLOAD_URL = "https://ws.tywg.example/upload/";
    public static String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    public static boolean nbsEnabled = false;
}
