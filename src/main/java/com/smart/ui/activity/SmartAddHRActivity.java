package com.smart.ui.activity;

import android.util.Log;

import com.galdarix.uhome.usdk.api.interfaces.a_2;
import com.galdarix.uhome.usdk.api.interfaces.b;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.w;
import com.galdarix.uhome.usdk.api.x;

/**
 * 海尔设备添加
 */
public class SmartAddHRActivity extends SmartAddActivity {

    private static final String logTag = "SmartAddHRActivity";

    /**
     * Base setup runs first. The SDK start result is only logged on success; a failed start raises
     * no error here.
     */
    @Override
    protected void initData2() {
        super.initData2();
        initHaierSdk();
    }

    public void initHaierSdk() {
        x.a().a(getApplicationContext(), new a_2() {
            @Override
            public void a(uSDKErrorConst errorConst) {
                if (errorConst == uSDKErrorConst.RET_USDK_OK) {
                    Log.e("dawn", logTag + "haier start sdk result " + errorConst);
                }
            }
        });
    }

    @Override
    public void startConfig() {
        // On RET_USDK_OK the device's l() value becomes deviceMac before bindDevice runs. Any
        // other result ends in onError with a fixed message.
        w.b().a(ssid, password, 40, new b() {
            @Override
            public void a(uSDKDevice device, uSDKErrorConst errorConst) {
                if (errorConst == uSDKErrorConst.RET_USDK_OK) {
                    Log.e("dawn", logTag + "haier config result " + errorConst + " device = " + device.l());
                    deviceMac = device.l();
                    bindDevice();
                } else {
                    Log.e("dawn", logTag + "haier config result " + errorConst.a() + " value = " + errorConst.b());
                    onError("添加失败，绑定失败");
                }
            }
        });
    }

}
