// Stand-in for the LeCheng (Guogu iSmart) SDK: the lighting gateway on the home LAN.
package com.guogu.ismartandroid2.device;

import android.content.Context;

import com.guogu.ismartandroid2.aidl.GatewayStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class Gateway {
    /** The MAC of the gateway that answers on the LAN; null when none is there. */
    public static String lanGatewayMac = "C8:93:46:0A:0B:0C";

    public Gateway(Context context) {
    }

    /** Answers {"result":true,"mac":...,"version":...} when a gateway is on the LAN. */
    public String searchGatewayInLanSyn() {
        try {
            JSONObject r = new JSONObject().put("result", lanGatewayMac != null);
            if (lanGatewayMac != null) {
                r.put("mac", lanGatewayMac).put("version", "1");
            }
            return r.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public GatewayStatus getGatewayByMac(String mac) {
        return new GatewayStatus(isOnline(mac) ? 1 : 0);
    }

    static boolean isOnline(String mac) {
        return lanGatewayMac != null && lanGatewayMac.equalsIgnoreCase(mac);
    }
}
