/*
 * Base for screens that add a device from a scanned code instead of network configuration.
 * onConfigStart and onConfigStop only log. onActivityResult takes the scan text returned under
 * request 257 with result 200 and binds its last 12 characters as the mac.
 */
package com.smart.ui.activity;

import android.content.Intent;

import com.smart.db.Logger;
import com.melvetra.utils.ProgressDialogUtils;

public abstract class SmartEquipAddConfigHFWulianBaseActivity extends SmartEquipAddConfigHFActivity {

    private final String logTag = SmartEquipAddConfigHFWulianBaseActivity.class.getSimpleName();

    @Override
    protected void onConfigStart() {
        Logger.logInfo(logTag, "config into");
    }

    @Override
    protected void onConfigStop() {
        Logger.logInfo(logTag, "cancelConfig into");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logInfo(logTag, "on activity result requestCode = " + requestCode + " resultCode = " + resultCode);
        if (data == null)
            return;
        switch (requestCode) {
            case 257:
                switch (resultCode) {
                    case 200:
                        String result = data.getStringExtra("result");
                        Logger.logInfo(logTag, "scan string = " + result);
                        scanStr = result;
                        // deviceMac first holds the full text. If the text is null or shorter than
                        // 12 characters, the method returns here without a bind and deviceMac
                        // keeps that value.
                        deviceMac = scanStr;
                        //取后12位
                        if (scanStr == null || scanStr.length() < 12) {
                            Logger.logError(logTag, "scan str error");
                            return;
                        }
                        // Example: "ID00112233AABBCC" (16 characters) yields "112233AABBCC". That
                        // value is used for both scanStr and deviceMac.
                        scanStr = scanStr.substring(scanStr.length() - 12, scanStr.length());
                        deviceMac = scanStr;
                        ProgressDialogUtils.show(this, "", false);
                        // No key JSON is passed. The outcome reaches the inherited
                        // handleHufuMessage, which dismisses the screen on failure.
                        bindDevice(deviceType, scanStr, null);
                        break;
                }
                break;
        }
    }
}
