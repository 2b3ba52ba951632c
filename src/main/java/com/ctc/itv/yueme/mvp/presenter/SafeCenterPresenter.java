package com.ctc.itv.yueme.mvp.presenter;

import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.model.jsondata.CPUTempDT;
import com.ctc.itv.yueme.mvp.model.jsondata.GatewayStateDT;
import com.ctc.itv.yueme.mvp.model.jsondata.SafeProtectDT;
import com.ctc.itv.yueme.mvp.model.jsondata.WiFiStateDT;
import com.ctc.itv.yueme.mvp.model.jsondata.WifiScanResponseDT;
import com.ctc.itv.yueme.mvp.view.SafeCenterView;

/**
 * The one-key check-up: the gateway reports its temperature and the air around it (with the
 * maintenance plugin), its state, its Wi-Fi and its security, one after the other, and the screen
 * scores each as it comes; the security report closes the check.
 */
public class SafeCenterPresenter extends BasePresenter<SafeCenterView> {

    public void startCheck() {
        if (AppConfig.opmaintainPlugin == null) {
            checkGateway();
            return;
        }
        gateway("GET", params("Object", "CPU_TEMP"), CPUTempDT.class, new Reply<CPUTempDT>() {
            @Override
            public void onReply(CPUTempDT data, int code, String reason) {
                view.updateTempState(data != null, data == null ? 0 : data.cputemp, reason);
                gateway("GET", params("Object", "WIFI_SCAN"), WifiScanResponseDT.class, new Reply<WifiScanResponseDT>() {
                    @Override
                    public void onReply(WifiScanResponseDT data, int code, String reason) {
                        view.onWifiScanResult(data != null, data);
                        checkGateway();
                    }
                });
            }
        });
    }

    private void checkGateway() {
        gateway("GET", params("Object", "CHECK_GATEWAY"), GatewayStateDT.class, new Reply<GatewayStateDT>() {
            @Override
            public void onReply(GatewayStateDT data, int code, String reason) {
                if (data == null && code != 0) {
                    view.reportError(code);
                    return;
                }
                view.updateGatewayState(data != null, data);
                checkWifi();
            }
        });
    }

    private void checkWifi() {
        gateway("GET", params("Object", "CHECK_WIFI"), WiFiStateDT.class, new Reply<WiFiStateDT>() {
            @Override
            public void onReply(WiFiStateDT data, int code, String reason) {
                view.onWifiStateResult(data != null, data);
                checkSafety();
            }
        });
    }

    private void checkSafety() {
        gateway("GET", params("Object", "CHECK_SAFE"), SafeProtectDT.class, new Reply<SafeProtectDT>() {
            @Override
            public void onReply(SafeProtectDT data, int code, String reason) {
                view.updateSafeProtectState(data != null, data, reason);
            }
        });
    }
}
