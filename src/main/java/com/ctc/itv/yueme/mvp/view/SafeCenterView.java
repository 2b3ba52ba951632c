package com.ctc.itv.yueme.mvp.view;

import com.ctc.itv.yueme.mvp.model.jsondata.*;

/** What the presenter tells its screen. */
public interface SafeCenterView extends BaseView {
    void updateTempState(boolean result, int temp, String msgErr);

    void onWifiScanResult(boolean result, WifiScanResponseDT dt);

    void updateGatewayState(boolean result, GatewayStateDT dt);

    void updateSafeProtectState(boolean result, SafeProtectDT dt, String msgErr);

    void onWifiStateResult(boolean result, WiFiStateDT dt);
}
