/*
 * Reports a connection label: "WIFI" when the Wi-Fi radio is enabled, otherwise a name for the
 * mobile network type reported by TelephonyManager. reqNet reads both system services, and
 * getNetType maps the integer type to one of the string constants below.
 */
package com.torsazo.itv.widget;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class NetWorkUtil {

	public static String reqNet(Context context) {
		String intertype;
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        // isWifiEnabled checks that the radio is switched on, not that a connection is up, so the
        // mobile type is consulted only when Wi-Fi is off.
        if (wifiManager.isWifiEnabled()) {
            intertype = "WIFI";
        } else {

            TelephonyManager mTelephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            int networkType = mTelephonyManager.getNetworkType();
            intertype = getNetType(networkType);
        }
        return intertype;
	}
	private static final String NETWORK_TYPE_GPRS = "GPRS";
    private static final String NETWORK_TYPE_EDGE = "EDGE";
    private static final String NETWORK_TYPE_UMTS = "UMTS";
    private static final String NETWORK_TYPE_HSPA = "HSPA(WCDMA)";
    private static final String NETWORK_TYPE_CDMA = "CDMA";
    private static final String NETWORK_TYPE_EVDO = "EVDO(CDMA2000)";
    private static final String NETWORK_TYPE_1xRTT = "1xRTT";
    private static final String NETWORK_TYPE_IDEN = "IDEN";

    /**
     * 获取网络连接类型
     */
    private static String getNetType(int networkType) {
        // Several platform codes share one label: HSDPA, HSUPA and HSPA all give "HSPA(WCDMA)",
        // and EVDO revisions 0, A and B give "EVDO(CDMA2000)". Any code not listed, such as
        // NETWORK_TYPE_LTE, yields "UNKNOWN".
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return NETWORK_TYPE_EDGE;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return NETWORK_TYPE_GPRS;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return NETWORK_TYPE_UMTS;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return NETWORK_TYPE_HSPA;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return NETWORK_TYPE_CDMA;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return NETWORK_TYPE_EVDO;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return NETWORK_TYPE_1xRTT;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_TYPE_IDEN;
            default:
                return "UNKNOWN";
        }
    }
}
