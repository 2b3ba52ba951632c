package com.ctc.itv.yueme.mvp.presenter;

import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.model.jsondata.RPCParamsDT;
import com.ctc.itv.yueme.mvp.model.jsondata.SetWifiInfoDT;
import com.ctc.itv.yueme.mvp.model.jsondata.WifiInfo3DT;
import com.ctc.itv.yueme.mvp.model.jsondata.WifiInfoDT;
import com.ctc.itv.yueme.mvp.view.WifiInfoView;

import java.util.Map;

/**
 * The Wi-Fi settings of both bands: switch, hidden SSID, name, password and power. A 3.0 gateway
 * (level above 3) is shown from the wifi3 models, an older one from the wifiInfo models.
 */
public class WifiInfoPresenter extends BasePresenter<WifiInfoView> {
    public RPCParamsDT<WifiInfo3DT> wifi3Info2g;
    public RPCParamsDT<WifiInfo3DT> wifi3Info5g;
    public WifiInfoDT wifiInfo2g;
    public WifiInfoDT wifiInfo5g;

    public WifiInfoPresenter(WifiInfoView view) {
        super(view);
    }

    private void take() {
        wifi3Info2g = AppConfig.wifi2GInfo3;
        wifi3Info5g = AppConfig.wifi5GInfo3;
        wifiInfo2g = AppConfig.wifi2GInfo;
        wifiInfo5g = AppConfig.wifi5GInfo;
    }

    public void loadWifiInfo() {
        WifiSettings.load(this, new WifiSettings.Loaded() {
            @Override
            public void onLoaded(boolean success, int code) {
                if (view == null) {
                    return;
                }
                if (!success) {
                    view.showLoadError(code);
                    return;
                }
                take();
                if (AppConfig.gatewayVersion > 3) {
                    view.showWifiInfos(AppConfig.sphyEnabled);
                } else if (AppConfig.bandCount > 1) {
                    view.showWifiInfoBand(AppConfig.bandCount);
                } else {
                    view.showWifiInfo();
                }
            }
        });
    }

    private WifiInfo3DT band(boolean is5g) {
        return WifiSettings.band(is5g);
    }

    public void switchWifi(boolean is5g) {
        WifiInfo3DT band = band(is5g);
        if (band != null) {
            set("Enable", is5g, params("Enable", !band.Enable));
        }
    }

    public void hideSsid(boolean is5g) {
        WifiInfo3DT band = band(is5g);
        if (band != null) {
            set("SSIDHide", is5g, params("SSIDHide", !band.SSIDHide));
        }
    }

    public void setPowerLevel(int level, boolean is5g) {
        set("PowerLevel", is5g, params("Powerlevel", level));
    }

    /** A change of the band's name or password; the other one stays as it is. */
    public SetWifiInfoDT buildSetWifiInfo(boolean is5g, String ssid, String pwd) {
        WifiInfo3DT band = band(is5g);
        return new SetWifiInfoDT(ssid != null ? ssid : band.SSID, pwd != null ? pwd : band.PWD, band.Enable,
                band.Powerlevel, band.Channel, band.BeaconType, band.SSIDHide, WifiSettings.path(is5g));
    }

    public void submitSetting(String type, boolean is5g, SetWifiInfoDT dt) {
        set(type, is5g, params("SSID", dt.SSID, "PWD", dt.PWD));
    }

    private void set(final String type, final boolean is5g, Map<String, Object> values) {
        view.showLoading();
        gateway("SET", params("Object", WifiSettings.path(is5g), "Values", values), WifiInfo3DT.class, new Reply<WifiInfo3DT>() {
            @Override
            public void onReply(WifiInfo3DT data, int code, String reason) {
                if (data == null) {
                    view.onSettingFailed(code, type);
                    return;
                }
                WifiSettings.store(is5g, data);
                take();
                view.onSettingResult(AppConfig.gatewayVersion > 3 ? "3.0" : "2.0", type, is5g);
            }
        });
    }
}
