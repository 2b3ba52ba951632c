// Stand-in for the camera vendor's Wi-Fi configuration SDK (com.hikvision.wifi.configuration), loaded from a downloaded dex, which no registry serves: sends the Wi-Fi to the new cameras by the phone (EZCloud.newCamera), which come on line, and finds the cameras on the network.
package com.hikvision.wifi.configuration;

import android.content.Context;

import com.videogo.openapi.EZCloud;

public class OneStepWifiConfigurationManager {
    private DeviceDiscoveryListener listener;

    public OneStepWifiConfigurationManager(Context context, String gatewayAddress) {
    }

    /** 0: the Wi-Fi is being sent. */
    public int startConfig(String ssid, String password) {
        EZCloud.configureWifi();
        return 0;
    }

    public void stopConfig() {
    }

    /** Reports each camera on the network through onDevicesFound. */
    public void startBonjour(DeviceDiscoveryListener listener) {
        this.listener = listener;
        listener.onSearchingDevices();
        for (String serialNo : EZCloud.onNetwork()) {
            listener.onDevicesFound(serialNo);
        }
    }

    public void stopBonjour() {
        listener = null;
    }
}
