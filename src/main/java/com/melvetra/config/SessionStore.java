package com.melvetra.config;

/**
 * Addresses of the smart-home platform's device, control and code requests
 * (com.smart.operation.request), on AppConfig.smart_url.
 */
public class SessionStore {
    private static final String base = AppConfig.smart_url + "/smartHome/";
    /** The accessToken header of the last form post's reply (NetworkUtil). */
    public static String accessToken;
    public static final String brandUrl = base + "queryBrand";
    public static final String brandDeviceTypeUrl = base + "queryBrandDeviceType";
    public static final String deviceUrl = base + "queryDevice";
    public static final String macUrl = base + "queryDeviceByMac";
    public static final String changeTypeUrl = base + "changeType";
    public static final String equipInstUrl = base + "queryEquipInst";
    public static final String equipRegisterUrl = base + "registerEquip";
    public static final String equipUpdateUrl = base + "updateEquip";
    public static final String controlInstUrl = base + "queryControlInst";
    public static final String controlRuleUrl = base + "queryControlRule";
    public static final String deviceRuleIdUrl = base + "queryDeviceRuleId";
    public static final String ruleIdUrl = base + "queryRuleId";
    public static final String codeRuleUrl = base + "queryCodeRule";
    public static final String codeIdUrl = base + "queryCodeId";
    public static final String codeSendUrl = base + "sendCode";
    public static final String postOnlyUrl = base + "post";
    public static final String defaultPostUrl = base + "defaultPost";
    /** Shop pages of the smart-home devices (settings; SmartBuyActivity opens them). */
    public static final String SOCKET_BUY_URL = AppConfig.setting("socketBuyUrl");
    public static final String DETECTOR_BUY_URL = AppConfig.setting("detectorBuyUrl");
    public static final String REMOTE_BUY_URL = AppConfig.setting("remoteBuyUrl");
    public static final String YINGSHI_BUY_URL = AppConfig.setting("yingshiBuyUrl");
    public static final String LANDING_BUY_URL = AppConfig.setting("landingBuyUrl");
    /** The devices shop page (EnvironmentYSActtivity). */
    public static final String PURCHASE_DEVICE_URL = AppConfig.setting("purchaseDeviceUrl");
}
