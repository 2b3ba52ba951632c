package com.melvetra.config;

import com.melvetra.bean.router.GateWayDeviceDT;
import com.melvetra.bean.router.PluginListDT;
import com.melvetra.bean.router.UpdateResDT;

import java.io.InputStream;
import java.util.Properties;

/**
 * The app's one settings store. The same values are read elsewhere under other names
 * (com.melvetra.common/app/a/core.AppConfig, com.melvetra.a.c, RouterAppData); each value is held
 * here once, under the name it is written as; the other names are listed beside it.
 *
 * Server addresses are settings, read from AppConfig.properties beside this class when the class
 * loads, so that RequestEvent and Constant, which build their URLs in static initialisers, find
 * them set.
 */
public class AppConfig {

    private static final Properties settings = new Properties();

    static {
        try {
            InputStream in = AppConfig.class.getResourceAsStream("AppConfig.properties");
            if (in != null) {
                settings.load(in);
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A setting by its key, "" when AppConfig.properties does not set it. */
    public static String setting(String key) {
        return settings.getProperty(key, "");
    }

    // Servers (settings).
    public static String platformUrl = settings.getProperty("platformUrl", "");
    public static String updateUrl = settings.getProperty("updateUrl", platformUrl);
    public static String appClientUrl = settings.getProperty("appClientUrl", platformUrl);
    public static String userApiUrl = settings.getProperty("userApiUrl", platformUrl);
    public static String upgradeDownUrl = settings.getProperty("upgradeDownUrl", platformUrl);
    /** Host (and port) of the speed-up service. */
    public static String speedUpHost = settings.getProperty("speedUpHost", "");
    public static String STATISTICS_URL = settings.getProperty("statisticsUrl", platformUrl + "stat/synchro/client");
    public static String loginUrl = platformUrl + "oauth2.0/authorize?response_type=esurfingpassword";
    /** Smart-home cloud. Also RouterAppData.smart_url. */
    public static String smart_url = settings.getProperty("smartUrl", "");
    public static String YS_API_URL = settings.getProperty("ysApiUrl", "");
    public static String YS_WEB_URL = settings.getProperty("ysWebUrl", "");
    /** YingShi's transfer interface (TransferAPI: token exchange, device add, secure SMS). */
    public static String ysTransferUrl = settings.getProperty("ysTransferUrl", "");
    /** LeChange open platform, host[:port] or a URL (DaHua cameras). */
    public static String lechangeHost = settings.getProperty("lechangeHost", "");
    /** SaiDa camera platform (WebServiceModal). */
    public static String saidaUrl = settings.getProperty("saidaUrl", "");
    /** Public Wi-Fi (ChinaNet) login: the captive-portal probe pages, the network checks, the card service. */
    public static String wifiProbeUrl = settings.getProperty("wifiProbeUrl", "");
    public static String wifiVendorProbeUrl = settings.getProperty("wifiVendorProbeUrl", "");
    public static String wifiQqUrl = settings.getProperty("wifiQqUrl", "");
    public static String wifiCheckUrl = settings.getProperty("wifiCheckUrl", "");
    public static String wifiCheckUrl2 = settings.getProperty("wifiCheckUrl2", "");
    public static String wifiCardUrl = settings.getProperty("wifiCardUrl", "");
    /** Where BroadLink's cloud air-conditioner code files are downloaded from (CloudCondition's matches). */
    public static String blCloudAcUrl = settings.getProperty("blCloudAcUrl", "");

    // Keys of outside services.
    public static final String umengAppKey = "YOUR_UMENG_APP_KEY";
    /** Also YINGSHI_APP_KEY and appKey. */
    public static final String YS_APP_KEY = "YOUR_YS_APP_KEY";
    public static final String appSecret = "YOUR_YS_APP_SECRET";
    public static final String aesKey = "YOUR_AES_KEY";
    public static boolean apmEnabled = false;
    public static String pushDeviceToken = "";

    public static final String timePrefName = "time_pref";
    /** UpdateResDT's result until a response sets it; 0 is success. */
    public static final int DEFAULT_RESULT = -1;

    // Screen. Also screenwidth/screenheigh (RouterAppData), c.b/c.c (com.melvetra.a.c), itemWidth.
    public static int screenWidth;
    public static int screenHeight;
    public static int statusBarHeight;
    /** Also c.T. */
    public static int operatorType;

    // The selected gateway.
    /**
     * Also gateDevice, gatewayInfo, gateway, currentDevice, userInfo, deviceInfo, speedTestInfo,
     * cachedGatewayInfo.
     */
    public static GateWayDeviceDT.GateWayList currentGateway;
    /** The selected gateway's MAC. Also cachedGatewayMac, CLIENT_STATE_ID. */
    public static String gatewayId;
    /** Gateway API level. Also apiLevel, gatewayVersion, gatewayType, urlMode, connectMode, isShendu. */
    public static int platformVersion;
    /** 2 dual band, 1 single band, -1 unknown. Also wifiMode, wifiBandCount, isDoubleWifi. */
    public static int doubleWifi;
    public static String loid;
    /** Host of the gateway's cloud server. Also serverUrl1, serverHost, serverAddress, pluginHost. */
    public static String serverUrl;
    /** The gateway's usual LAN address (setting), tried when the Wi-Fi's own gateway does not answer. */
    public static final String defaultGatewayIp = settings.getProperty("gatewayIp", "");
    /** The gateway on the LAN (TCP 17998). Also routerIp, gateway_ip. */
    public static String gatewayIp = defaultGatewayIp;
    /** Also noDownloadURL. */
    public static boolean downloadUrlBlank;
    /** Also PlatformID. */
    public static boolean notOtherPlatform;
    /** Also xunleiPlugin. */
    public static PluginListDT.PluginDT pluginInfo;
    /** Also updateInfo. */
    public static UpdateResDT updateResult;
    public static String userAdminPassword;
    public static String newDeviceMAC;
    /** The current gateway's Online; the LOID-sealed Wi-Fi password is read where notOtherPlatform (ContentActivity sets them). */
    public static boolean gatewayOnline, showPassword, wifiPasswordEnabled, platformIdValid;
    /** Read only: nothing in the tree sets these. */
    public static boolean gatewayEnabled, gatewayBound, showLedStatus, detailedLanInfo, extendedProtocol;

    // Wi-Fi.
    /** The gateway's SSID from its code. Also bindSsid, RouterAppData.ssid. */
    public static String ssid;
    /** Also SSID. */
    public static String wifiSsid;
    /** Also PWD, wifiPwd. */
    public static String wifiPassword;
    /** Also wifiEncryptMode. */
    public static String wifiSecurity = "";
    public static String wifiExtra;
    public static boolean isSSID;
    public static int hour;
    public static int minute;

    // The user.
    /** Also userName, RouterAppData.username. */
    public static String mobileName;
    /** Also userAcct, accountName, loginAccount. */
    public static String userAccount;
    public static Object cachedUser;
    public static boolean loggedIn;
    public static int selectedTab;
    public static int selectedSub;

    // Requests.
    /**
     * Seed of the SequenceId of gateway commands. Also sequence, sequenceSeed, SequenceId,
     * sequenceIdLength, SEQUENCE_ID_LENGTH, SEQUENCE_LENGTH, SEQUENCE_SEED, SEQUENCE_ID_BASE,
     * sequenceBase, sequenceIdSeed, sequenceKey, sequenceLength, squen, REQUEST_ID_LENGTH.
     */
    public static String sequenceId = "0";
    public static int requestTimeout;
}
