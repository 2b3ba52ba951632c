package com.ctc.itv.yueme.mvp.fragment.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter2;
import com.ctc.itv.yueme.mvp.fragment.view.SphyView;
import com.ctc.itv.yueme.mvp.model.jsondata.SphyStatus3DT;
import com.ctc.itv.yueme.mvp.model.jsondata.WifiInfo3DT;

/** Dual-band merge: both bands under the 2.4G band's name and password. */
public class SphyPresenter extends BasePresenter2<SphyView> {
    public String wifiSsid;
    public String wifiPassword;

    public void loadSphyStatus() {
        gateway("GET", params("Object", "SPHY"), SphyStatus3DT.class, new Reply<SphyStatus3DT>() {
            @Override
            public void onReply(SphyStatus3DT data, int code, String reason) {
                if (data == null && code != 0 && code != -1001) {
                    view.reportError(code);
                    return;
                }
                view.onSphyStatus(data != null, data != null && data.Enable, reason);
            }
        });
    }

    public void setSphy(boolean on) {
        setSphy(on, null, null);
    }

    public void setSphy(final boolean on, String ssid, String pwd) {
        gateway("SET", params("Object", "SPHY", "Values", params("Enable", on)), SphyStatus3DT.class, new Reply<SphyStatus3DT>() {
            @Override
            public void onReply(SphyStatus3DT data, int code, String reason) {
                view.onSphySwitched(data != null, data != null && data.Enable, reason);
            }
        });
    }

    public void closeSphy(boolean on) {
        setSphy(on);
    }

    public void loadWifiInfo() {
        gateway("GET", params("Object", "WIFI_2G"), WifiInfo3DT.class, new Reply<WifiInfo3DT>() {
            @Override
            public void onReply(WifiInfo3DT data, int code, String reason) {
                if (data != null) {
                    wifiSsid = data.SSID;
                    wifiPassword = data.PWD;
                }
                view.onWifiInfo(data != null, data, reason);
            }
        });
    }
}
