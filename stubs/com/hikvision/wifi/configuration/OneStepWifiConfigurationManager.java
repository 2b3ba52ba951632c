// Stand-in for the camera vendor's Wi-Fi configuration SDK (com.hikvision.wifi.configuration), loaded from a downloaded dex, which no registry serves: sends the Wi-Fi to a camera and looks for it on the network; no camera listens here.
package com.hikvision.wifi.configuration;

import android.content.Context;

public class OneStepWifiConfigurationManager {
    private DeviceDiscoveryListener listener;

    public OneStepWifiConfigurationManager(Context context, String gatewayAddress) {
    }

    /** 0: the Wi-Fi is being sent. */
    public int startConfig(String ssid, String password) {
        return 0;
    }

    public void stopConfig() {
    }

    /** Searches until stopped; a camera that joins is reported through onDevicesFound. */
    public void startBonjour(DeviceDiscoveryListener listener) {
        this.listener = listener;
        listener.onSearchingDevices();
    }

    public void stopBonjour() {
        listener = null;
    }
}
