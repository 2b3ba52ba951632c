package com.ctc.itv.yueme.mvp.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.model.jsondata.IntelDeviceDT;
import com.ctc.itv.yueme.mvp.view.ELinkInfoView;

/** One access point's Wi-Fi: its bands' switch, name and password. */
public class ELinkInfoPresenter extends BasePresenter<ELinkInfoView> {
    public IntelDeviceDT device;

    public ELinkInfoPresenter(ELinkInfoView view) {
        super(view);
    }

    public void getDeviceInfo(String mac) {
        gateway("GET", params("Object", "AP_LIST", "List", "Info", "Match", params("MAC", mac)), IntelDeviceDT.class, new Reply<IntelDeviceDT>() {
            @Override
            public void onReply(IntelDeviceDT data, int code, String reason) {
                if (data != null) {
                    data.newName = device.newName;
                    data.index = device.index;
                    device = data;
                } else if (code != 0) {
                    view.reportError(code);
                }
                view.onDeviceLoaded(data != null);
            }
        });
    }

    /** Turns a band ("2.4g" or "5g") of the access point on or off. */
    public void switchWifi(String band, String ssid, String pwd) {
        boolean is5g = "5g".equals(band);
        int enable = (is5g ? device.APWifiInfo5 : device.APWifiInfo2).enable == 1 ? 0 : 1;
        configure(band, params(is5g ? "APWifiInfo5" : "APWifiInfo2", params("enable", enable)));
    }

    public void setWifi(String band, String ssid, String pwd) {
        configure(band, params("5g".equals(band) ? "APWifiInfo5" : "APWifiInfo2", params("ssid", ssid, "pwd", pwd)));
    }

    private void configure(String band, java.util.Map<String, Object> values) {
        gateway("SET", params("Object", "AP_LIST", "List", "Info", "Match", params("MAC", device.MAC), "Values", values), IntelDeviceDT.class,
                new Reply<IntelDeviceDT>() {
                    @Override
                    public void onReply(IntelDeviceDT data, int code, String reason) {
                        if (data != null) {
                            data.newName = device.newName;
                            data.index = device.index;
                            device = data;
                        }
                        view.onConfigResult(data != null, reason);
                    }
                });
    }
}
