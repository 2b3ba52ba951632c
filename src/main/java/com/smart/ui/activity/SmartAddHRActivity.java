/*
 * Adds a device through the uSDK. After the inherited data setup, the SDK is started through
 * SdkManager2. startConfig then passes the stored ssid and password to DeviceManager.addDevice.
 * Its callback either reports failure through onError or continues with the inherited bindDevice
 * under the reported device id. The SDK start in initData2 is therefore expected to come before
 * startConfig.
 */
package com.smart.ui.activity;

import android.util.Log;

import com.galdarix.uhome.usdk.api.interfaces.ErrorCallback;
import com.galdarix.uhome.usdk.api.interfaces.DeviceErrorCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.DeviceManager;
import com.galdarix.uhome.usdk.api.SdkManager2;

/**
 * 海尔设备添加
 */
public class SmartAddHRActivity extends SmartAddActivity {

    private static final String logTag = "SmartAddHRActivity";

    @Override
    protected void initData2() {
        super.initData2();
        // Runs after super.initData2 so the inherited setup is finished before the SDK starts. The
        // callback changes no state and writes a log line only when the result is RET_USDK_OK.
        initHaierSdk();
    }

    public void initHaierSdk() {
        SdkManager2.getInstance().init(getApplicationContext(), new ErrorCallback() {
            @Override
            public void onError(uSDKErrorConst errorConst) {
                if (errorConst == uSDKErrorConst.RET_USDK_OK) {
                    Log.e("dawn", logTag + "haier start sdk result " + errorConst);
                }
            }
        });
    }

    @Override
    public void startConfig() {
        // On RET_USDK_OK the device's id becomes deviceMac before bindDevice runs. Any
        // other result ends in onError with a fixed message.
        DeviceManager.getInstance().addDevice(ssid, password, 40, new DeviceErrorCallback() {
            @Override
            public void onDeviceError(uSDKDevice device, uSDKErrorConst errorConst) {
                if (errorConst == uSDKErrorConst.RET_USDK_OK) {
                    Log.e("dawn", logTag + "haier config result " + errorConst + " device = " + device.getDeviceId());
                    deviceMac = device.getDeviceId();
                    bindDevice();
                } else {
                    Log.e("dawn", logTag + "haier config result " + errorConst.getCode() + " value = " + errorConst.getDescription());
                    onError("添加失败，绑定失败");
                }
            }
        });
    }

}
