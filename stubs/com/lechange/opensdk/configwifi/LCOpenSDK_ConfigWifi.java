// Stand-in for the LeChange open SDK (com.lechange.opensdk), loaded from the downloaded lechangeSDK.dex.
package com.lechange.opensdk.configwifi;

import android.os.Handler;

import com.lechange.opensdk.api.LCCloud;

/**
 * Sends the Wi-Fi name and password to a camera in pairing mode (sound and multicast in the SDK).
 * Here the camera joins after two seconds: it comes onto the platform's network and the handler
 * gets ConfigWifi_Event_Success (1000). An empty SSID gets ConfigWifi_Event_Unkown.
 */
public final class LCOpenSDK_ConfigWifi {
    public static final int ConfigWifi_Event_Success = 1000;
    public static final int ConfigWifi_Event_Unkown = 1001;
    public static final int ConfigWifi_Event_SockError = 1002;
    public static final int ConfigWifi_Event_AudioError = 1003;
    public static final int ConfigWifi_Event_Timeout = 1004;

    private static Handler pending;
    private static Runnable joining;

    private LCOpenSDK_ConfigWifi() {
    }

    public static synchronized void configWifiStart(final String deviceId, String ssid, String password,
                                                    String security, final Handler handler) {
        configWifiStop();
        if (handler == null) return;
        if (ssid == null || ssid.length() == 0) {
            handler.sendEmptyMessage(ConfigWifi_Event_Unkown);
            return;
        }
        pending = handler;
        joining = new Runnable() {
            @Override
            public void run() {
                LCCloud.bringOnline(deviceId);
                handler.sendEmptyMessage(ConfigWifi_Event_Success);
            }
        };
        handler.postDelayed(joining, 2000);
    }

    public static synchronized void configWifiStop() {
        if (pending != null && joining != null) {
            pending.removeCallbacks(joining);
        }
        pending = null;
        joining = null;
    }
}
