/*
 * Configures the network through the uSDK. initData2 starts SdkManager2 after the base setup and
 * handler registration. onConfigStart passes ssid and password to DeviceManager.addDevice. The
 * device id it reports becomes deviceMac for the inherited bindDevice, so the result follows the
 * base class's message handling.
 */
package com.smart.ui.activity;

import com.galdarix.uhome.usdk.api.interfaces.ErrorCallback;
import com.galdarix.uhome.usdk.api.interfaces.DeviceErrorCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.DeviceManager;
import com.galdarix.uhome.usdk.api.SdkManager2;
import com.smart.db.Logger;

/**
 * 海尔设备配网
 */
public class SmartEquipAddConfigHFHaierActivity extends SmartEquipAddConfigHFActivity {
    private static final String logTag = "SmartEquipAddConfigHFHaierActivity";

    @Override
    protected void initData2() {
        super.initData2();
        // Runs after super.initData2, so the SmartSdk handler is already registered. The init
        // callback only logs.
        initHaierSdk();
    }

    @Override
    protected void onConfigStart() {
        // On RET_USDK_OK the device's id becomes deviceMac and is bound without a key JSON,
        // provided deviceType is set. Other results end in onError.
        DeviceManager.getInstance().addDevice(ssid, password, 40, new DeviceErrorCallback() {
            @Override
            public void onDeviceError(uSDKDevice device, uSDKErrorConst errorConst) {
                if (errorConst == uSDKErrorConst.RET_USDK_OK) {
                    deviceMac = device.getDeviceId();
                    Logger.logInfo(logTag, "config result " + errorConst + " device mac = " + deviceMac);
                    if (deviceType != null) {
                        // Passing null for the key JSON makes registerDevice run without a device
                        // key. When deviceType is null, neither bind nor onError happens.
                        bindDevice(deviceType, deviceMac, null);
                    }
                } else {
                    Logger.logError(logTag,
                            "config failure errorid = " + errorConst.getCode() + " value" + " = " + errorConst.getDescription());
                    onError("设备添加失败");
                }
            }
        });
    }

    @Override
    protected void onConfigStop() {

    }

    public void initHaierSdk() {
        SdkManager2.getInstance().init(getApplicationContext(), new ErrorCallback() {
            @Override
            public void onError(uSDKErrorConst errorConst) {
                Logger.logInfo(logTag, "haier sdk start into");
                if (errorConst == uSDKErrorConst.RET_USDK_OK) {
                    Logger.logInfo(logTag, "haier sdk start ok");
                }
            }
        });
    }

}
