// Stand-in for the SaiDa cameras' Wi-Fi configuration SDK (com.ys.wificonfig), which the app loads from a downloaded dex (no registry serves it).
package com.ys.wificonfig.configration;

/** What the search for a configured camera reports; the app implements it with a Proxy. */
public interface DeviceDiscoveryListener {
    void onDeviceFound(String deviceId);

    void onDeviceLost(String deviceId);

    void onError(int code);
}
