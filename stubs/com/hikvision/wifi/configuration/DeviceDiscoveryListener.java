// Stand-in for the camera vendor's Wi-Fi configuration SDK (com.hikvision.wifi.configuration), loaded from a downloaded dex, which no registry serves: what discovery reports.
package com.hikvision.wifi.configuration;

public interface DeviceDiscoveryListener {
    void onDevicesFound(String serialNo);

    void onSearchingDevices();

    void onSearchError();
}
