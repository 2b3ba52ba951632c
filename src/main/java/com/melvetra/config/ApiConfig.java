package com.melvetra.config;

/**
 * The platform API's addresses, on AppConfig.platformUrl (the platform's base, ending in "/").
 * Built when the class loads, like RequestEvent's, so the base must be set before.
 */
public class ApiConfig {
    /** Password sign-in, as RequestEvent.url10. */
    public static String loginPath = AppConfig.platformUrl + "oauth2.0/authorize?response_type=esurfingpassword";
    /** The gateways bound to the account. */
    public static String gatewayListUrl = AppConfig.platformUrl + "device/getbind";
    public static String bindUrl = AppConfig.platformUrl + "device/bind";
    public static String unbindGatewayUrl = AppConfig.platformUrl + "device/unbind";
    public static String renameGatewayUrl = AppConfig.platformUrl + "device/setname";
    public static String bannerUrl = AppConfig.platformUrl + "appClient/findAppBanner";
    /** The menus the account may use (public Wi-Fi, mesh networking, speed test...). */
    public static String newIdUrl = AppConfig.platformUrl + "appClient/findMenu";
    /** The app's update check. */
    public static String url = AppConfig.platformUrl + "update/check";
}
