// Stand-in for the LeCheng (Guogu iSmart) SDK: a switched lamp holder; its state lives as long as the process.
package com.guogu.ismartandroid2.device;

import android.content.Context;

import com.guogu.ismartandroid2.model.DeviceModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LampHolder {
    private static final Map<String, Boolean> STATES = new HashMap<>();
    private final String address;
    private final String gatewayMac;

    public LampHolder(Context context, DeviceModel model, String gatewayMac) {
        this.address = String.valueOf(model.getRcdeviceaddr());
        this.gatewayMac = gatewayMac;
    }

    public String getStatusSyn() {
        return status();
    }

    public String turnOnSyn() {
        return turn(true);
    }

    public String turnOffSyn() {
        return turn(false);
    }

    /** The same switch, as the older lamp-holder screen calls it. */
    public String turnOn() {
        return turn(true);
    }

    public String turnOff() {
        return turn(false);
    }

    private String turn(boolean on) {
        if (Gateway.isOnline(gatewayMac)) {
            synchronized (STATES) {
                STATES.put(address, on);
            }
        }
        return status();
    }

    private String status() {
        boolean online = Gateway.isOnline(gatewayMac);
        Boolean on;
        synchronized (STATES) {
            on = STATES.get(address);
        }
        try {
            return new JSONObject().put("result", online).put("on", String.valueOf(Boolean.TRUE.equals(on)))
                    .put("gatewayOnLine", String.valueOf(online)).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
