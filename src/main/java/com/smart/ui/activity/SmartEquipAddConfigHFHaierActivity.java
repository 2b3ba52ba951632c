package com.smart.ui.activity;

import com.galdarix.uhome.usdk.api.interfaces.a_2;
import com.galdarix.uhome.usdk.api.interfaces.b;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.w;
import com.galdarix.uhome.usdk.api.x;
import com.smart.db.Logger;

/**
 * 海尔设备配网
 */
public class SmartEquipAddConfigHFHaierActivity extends SmartEquipAddConfigHFActivity {
    private static final String logTag = "SmartEquipAddConfigHFHaierActivity";

    @Override
    protected void initData2() {
        super.initData2();
        // The SDK start is requested after base setup, and its result is only logged.
        initHaierSdk();
    }

    @Override
    protected void onConfigStart() {
        // On RET_USDK_OK the device's l() value becomes deviceMac and is bound without a key JSON,
        // provided deviceType is set. Other results end in onError.
        w.b().a(ssid, password, 40, new b() {
            @Override
            public void a(uSDKDevice device, uSDKErrorConst errorConst) {
                if (errorConst == uSDKErrorConst.RET_USDK_OK) {
                    deviceMac = device.l();
                    Logger.logInfo(logTag, "config result " + errorConst + " device mac = " + deviceMac);
                    if (deviceType != null) {
                        bindDevice(deviceType, deviceMac, null);
                    }
                } else {
                    Logger.logError(logTag,
                            "config failure errorid = " + errorConst.a() + " value" + " = " + errorConst.b());
                    onError("设备添加失败");
                }
            }
        });
    }

    /**
     * Stopping does nothing in this screen.
     */
    @Override
    protected void onConfigStop() {

    }

    public void initHaierSdk() {
        x.a().a(getApplicationContext(), new a_2() {
            @Override
            public void a(uSDKErrorConst errorConst) {
                Logger.logInfo(logTag, "haier sdk start into");
                if (errorConst == uSDKErrorConst.RET_USDK_OK) {
                    Logger.logInfo(logTag, "haier sdk start ok");
                }
            }
        });
    }

}
