/*
 * Supplies the configuration step for the base add flow. startConfig runs a ProbeEquipTask with
 * the Wi-Fi credentials on a background thread. On configSuccess the first found device gives a
 * key JSON and a padded MAC, and the overridden bindDevice registers it with that JSON.
 */
package com.smart.ui.activity;

import android.util.Log;

import com.smart.interfaces.OnConfigListener;
import com.smart.model.DBLocalEquipModel;
import com.smart.togic.ProbeEquipTask;
import com.garrevan.sdk.SmartSdk;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 博联配网的类
 */
public class SmartAddBLActivity extends SmartAddActivity implements OnConfigListener {

    private final static String TAG = "SmartAddBLActivity";

    private String bindJson;

    @Override
    public void startConfig() {
        final ProbeEquipTask task = new ProbeEquipTask(this, ssid, password,
                1);
        task.setListener(this);
        // Probing runs off the UI thread, so the listener callbacks arrive on this worker thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                task.operation();
            }
        }.start();
    }

    @Override
    public void bindDevice() {
        Log.i("devlog", TAG + " bind device addtype = " + deviceType.addType2 + " deviceMac = " + deviceMac + " modelid = " + deviceType.modelId + " jsonStr " + bindJson);
        SmartSdk.getInstance().registerDevice(deviceType.addType2, deviceMac, null, deviceType.modelId, null, null,
                bindJson);
    }

    /**
     * Produces {"devKeyId":…,"devKey":…}; on a JSON error bindJson keeps its previous value, null
     * at first.
     */
    public void buildBindJson(String devKeyId, String devKey) {
        JSONObject object = new JSONObject();
        try {
            object.put("devKeyId", devKeyId);
            object.put("devKey", devKey);
            bindJson = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void configFailure() {
        // Only logs; the base countdown later resets the screen through onError.
        Log.e("devlog", TAG + "config failure");
    }

    @Override
    public void configSuccess(List<DBLocalEquipModel> equips) {
        Log.i("devlog", TAG + "config success ");
        if (equips!= null && equips.size() > 0) {
            DBLocalEquipModel  temp = equips.get(0);
            // ""+ turns a null reserved7 into the text "null".
            buildBindJson(""+temp.device_reserved7, temp.device_reserved1);
            // Colons are stripped and twenty '0' characters prepended: "AA:BB:CC:DD:EE:FF" becomes
            // twenty zeros plus "AABBCCDDEEFF", 32 characters. Only the first device is used, and
            // an empty list does nothing.
            deviceMac = "00000000000000000000" + temp.device_mac.replace(":", "");
            temp.device_reserved4 = temp.device_mac; // 保留原始MAC
            temp.device_mac = deviceMac;
            bindDevice();
        }
    }
}
