package com.melvetra.config;

/**
 * Platform addresses of the gateway screens, on AppConfig's servers (the paths are those of
 * RequestEvent).
 */
public class ApiConfig {
    /** App update check (model=ctcplugmanager). */
    public static final String url = AppConfig.updateUrl + "update/check";
    public static final String bannerUrl = AppConfig.appClientUrl + "appClient/findAppBanner";
    public static final String newIdUrl = AppConfig.appClientUrl + "appClient/findAppMenu";
    public static final String gatewayListUrl = AppConfig.platformUrl + "device/getbind";
    public static final String bindUrl = AppConfig.platformUrl + "device/bind";
    public static final String unbindGatewayUrl = AppConfig.platformUrl + "device/unbind";
    public static final String renameGatewayUrl = AppConfig.platformUrl + "device/setname";
    /** Password sign-in; the body says response_type=password. */
    public static final String loginPath = AppConfig.platformUrl + "oauth2.0/authorize";
}
