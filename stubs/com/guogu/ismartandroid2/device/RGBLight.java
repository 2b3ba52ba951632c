// Stand-in for the LeCheng (Guogu iSmart) SDK: a colour lamp; its state lives as long as the process.
package com.guogu.ismartandroid2.device;

import android.content.Context;

import com.guogu.ismartandroid2.model.DeviceModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RGBLight {
    private static final Map<String, int[]> STATES = new HashMap<>();
    private final String address;
    private final String gatewayMac;

    public RGBLight(Context context, DeviceModel model, String gatewayMac) {
        this.address = String.valueOf(model.getRcdeviceaddr());
        this.gatewayMac = gatewayMac;
    }

    /** on, red, green, blue, brightness */
    private int[] state() {
        synchronized (STATES) {
            int[] s = STATES.get(address);
            if (s == null) {
                s = new int[]{0, 255, 255, 255, 100};
                STATES.put(address, s);
            }
            return s;
        }
    }

    public String getStatusSyn() {
        return status();
    }

    public String turnOnSyn() {
        return change(1, -1, -1, -1, -1);
    }

    public String turnOffSyn() {
        return change(0, -1, -1, -1, -1);
    }

    public String setColorSyn(int red, int green, int blue, int brightness) {
        return change(1, red, green, blue, brightness);
    }

    private String change(int on, int red, int green, int blue, int brightness) {
        if (!Gateway.isOnline(gatewayMac)) {
            return status();
        }
        int[] s = state();
        int[] next = {on, red, green, blue, brightness};
        for (int i = 0; i < s.length; i++) {
            if (next[i] >= 0) {
                s[i] = next[i];
            }
        }
        return status();
    }

    private String status() {
        boolean online = Gateway.isOnline(gatewayMac);
        int[] s = state();
        try {
            return new JSONObject().put("result", online).put("deviceMac", address)
                    .put("ison", String.valueOf(s[0] == 1)).put("red", String.valueOf(s[1]))
                    .put("green", String.valueOf(s[2])).put("blue", String.valueOf(s[3]))
                    .put("white", "0").put("brightness", String.valueOf(s[4]))
                    .put("gatewayOnLine", String.valueOf(online)).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
