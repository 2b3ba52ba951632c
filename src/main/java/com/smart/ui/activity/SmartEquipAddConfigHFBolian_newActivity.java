/*
 * Probes for the device with a ProbeEquipTask on a new thread, using ssid and password, and
 * receives found devices through OnConfigListener. configSuccess rewrites the first device's mac
 * into a padded form and keeps the original in device_reserved4. It then binds the device with a
 * key JSON built from device_reserved7 and device_reserved1. Results that arrive after
 * onConfigStop are ignored through the configStopped flag.
 */
package com.smart.ui.activity;

import com.smart.db.Logger;
import com.smart.interfaces.OnConfigListener;
import com.smart.model.DBLocalEquipModel;
import com.smart.model.SmartEquipAddMsgModel;
import com.smart.togic.ProbeEquipTask;
import com.smart.togic.SdkStarter;

import java.util.List;

public class SmartEquipAddConfigHFBolian_newActivity extends SmartEquipAddConfigHFActivity implements OnConfigListener {
    private static final String logTag2 = "SmartEquipAddConfigHFBolian_newActivity";

    SdkStarter sdkStarter;
    /**
     * Volatile because onConfigStop writes it while configSuccess, which may run on the probe
     * thread, reads it.
     */
    private volatile boolean configStopped;

    @Override
    protected void onConfigStart() {
        configStopped = false;
        // configStopped is reset first, so a new start accepts results again after an earlier
        // stop.
        ProbeEquipTask task = new ProbeEquipTask(this, ssid, password, 1);
        task.setListener(this);
        new Thread() {
            @Override
            public void run() {
                super.run();
                task.operation();
            }
        }.start();
    }

    @Override
    protected void onConfigStop() {
        configStopped = true;
        if(sdkStarter != null){
            sdkStarter.initSdk();
        }
    }

    @Override
    public void configFailure() {
        Logger.logError(logTag2, "config failure");
    }

    @Override
    public void configSuccess(List<DBLocalEquipModel> equipModels) {
        if (!configStopped && equipModels != null && equipModels.size() > 0) {
            DBLocalEquipModel equipModel = equipModels.get(0);
            //去掉冒号的mac前补20个0
            deviceMac = "00000000000000000000" + equipModel.device_mac.replace(":", "");
            equipModel.device_reserved4 = equipModel.device_mac;
            equipModel.device_mac = deviceMac;
            Logger.logInfo(logTag2, "config success mac = " + equipModel.device_mac);
            if (deviceType != null) {
                // Concatenation turns device_reserved7 into text. If the key or token is blank,
                // json is null and the bind is sent without a key.
                String json = buildDevKeyJson("" + equipModel.device_reserved7, equipModel.device_reserved1);
                bindDevice(deviceType, deviceMac, json);
            }
        }
    }

    /**
     * 获取当前点击设备信息
     */
    @Override
    protected SmartEquipAddMsgModel setRightIconListener() {
        Logger.logError(logTag2, " device id = " + msgModels.get(0).deviceId);
        return msgModels.get(0);
    }

}
