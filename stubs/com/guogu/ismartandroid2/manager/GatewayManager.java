// Stand-in for the LeCheng (Guogu iSmart) SDK: the gateways the phone has added.
package com.guogu.ismartandroid2.manager;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class GatewayManager {
    private static GatewayManager instance;
    private final Map<String, String> gateways = new LinkedHashMap<>();

    public static synchronized GatewayManager getInstance(Context context) {
        if (instance == null) {
            instance = new GatewayManager();
        }
        return instance;
    }

    public synchronized boolean addGateway(String mac, String name, int type) {
        if (mac == null || mac.length() == 0) {
            return false;
        }
        gateways.put(mac.toUpperCase(), name);
        return true;
    }

    /** The added gateway's name, or null when it was never added. */
    public synchronized Object getGatewyByMac(String mac) {
        return mac == null ? null : gateways.get(mac.toUpperCase());
    }
}
