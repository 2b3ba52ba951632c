// Stand-in for the SaiDa cameras' Wi-Fi configuration SDK (com.ys.wificonfig), which the app loads from a downloaded dex (no registry serves it).
package com.ys.wificonfig.configration;

import android.content.Context;

/**
 * Sends the Wi-Fi name and password to a camera in pairing mode (one-step broadcast) and searches
 * the LAN for it (Bonjour). The camera's arrival is seen by the app through its DDNS status page,
 * not through this search; no camera answers the search here.
 */
public class OneStepWifiConfigurationManager {
    private final String gatewayAddress;
    private DeviceDiscoveryListener listener;
    private boolean sending;

    public OneStepWifiConfigurationManager(Context context, String gatewayAddress) {
        this.gatewayAddress = gatewayAddress;
    }

    /** 0 sending; -1 without an SSID. */
    public int startConfig(String ssid, String password) {
        if (ssid == null || ssid.length() == 0) return -1;
        sending = true;
        return 0;
    }

    public void stopConfig() {
        sending = false;
        listener = null;
    }

    public void startBonjour(DeviceDiscoveryListener listener) {
        this.listener = listener;
    }

    public boolean isSending() {
        return sending;
    }
}
