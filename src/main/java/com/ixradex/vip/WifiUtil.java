package com.ixradex.vip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi side of the public Wi-Fi login: the connected network, the "ChinaNet" network's
 * signal, and connection and scan events for the listeners, over WifiManager.
 */
public class WifiUtil {
    public static final String CHINANET = "ChinaNet";
    private static WifiUtil instance;
    private final Context context;
    private final WifiManager wifiManager;
    private final List<IWifiListener> listeners = new ArrayList<IWifiListener>();
    private boolean scanning = true;
    private boolean registered;

    /** What a Wi-Fi login hears: the network came up or went down, and each ChinaNet scan result. */
    public interface IWifiListener {
        void onWifiConnected();

        void onWifiDisconnected();

        void onScanResult(ScanResult result);
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                if (scanning) {
                    for (ScanResult result : wifiManager.getScanResults()) {
                        if (isChinaNetWiFi(result.SSID)) {
                            for (IWifiListener l : new ArrayList<IWifiListener>(listeners)) {
                                l.onScanResult(result);
                            }
                        }
                    }
                }
            } else if (getConnetedSSID() != null) {
                for (IWifiListener l : new ArrayList<IWifiListener>(listeners)) {
                    l.onWifiConnected();
                }
            } else {
                for (IWifiListener l : new ArrayList<IWifiListener>(listeners)) {
                    l.onWifiDisconnected();
                }
            }
        }
    };

    private WifiUtil(Context context) {
        this.context = context.getApplicationContext();
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new WifiUtil(context);
        }
    }

    public static WifiUtil getInstance() {
        return instance;
    }

    public static boolean isSameWifiInfo(String bssid, String otherBssid) {
        return bssid != null && bssid.equalsIgnoreCase(otherBssid);
    }

    public void addListener(IWifiListener listener) {
        listeners.add(listener);
        onResume();
    }

    public void onResume() {
        if (!registered) {
            IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            context.registerReceiver(receiver, filter);
            registered = true;
        }
        scanning = true;
    }

    public void onPause() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    public void StopScan() {
        scanning = false;
    }

    public boolean isWifiEnabled() {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /** The connected network's SSID without quotes, or null when none is connected. */
    public String getConnetedSSID() {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null || info.getNetworkId() == -1 || info.getSSID() == null) {
            return null;
        }
        return info.getSSID().replace("\"", "");
    }

    public String getConnetedBSSID() {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info == null ? null : info.getBSSID();
    }

    public String getLocalIpAddress() {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        int ip = info == null ? 0 : info.getIpAddress();
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    public boolean isChinaNetWiFi(String ssid) {
        return ssid != null && CHINANET.equals(ssid.replace("\"", ""));
    }

    public boolean isConnectChinaNet() {
        return isChinaNetWiFi(getConnetedSSID());
    }

    /** The connection's signal, 0 to 100. */
    public int rssivalue() {
        WifiInfo info = wifiManager.getConnectionInfo();
        return info == null ? 0 : WifiManager.calculateSignalLevel(info.getRssi(), 100);
    }

    /** The strongest ChinaNet signal in the last scan, 0 to 100; 0 when there is none. */
    public int rssivalueFromScanResults() {
        int best = 0;
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                if (isChinaNetWiFi(result.SSID)) {
                    best = Math.max(best, WifiManager.calculateSignalLevel(result.level, 100));
                }
            }
        }
        return best;
    }

    /** Joins the (open) network of the scan result; false when it cannot be added or enabled. */
    public boolean connectToHomeNetwork(ScanResult result) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + result.SSID + "\"";
        config.BSSID = result.BSSID;
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        int id = wifiManager.addNetwork(config);
        return id != -1 && wifiManager.enableNetwork(id, true);
    }

    /** Leaves the ChinaNet network when it is the connected one. */
    public void disableChinanet() {
        if (isConnectChinaNet()) {
            WifiInfo info = wifiManager.getConnectionInfo();
            wifiManager.disableNetwork(info.getNetworkId());
            wifiManager.disconnect();
        }
    }
}
