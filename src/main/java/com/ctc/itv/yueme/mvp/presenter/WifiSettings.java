package com.ctc.itv.yueme.mvp.presenter;

import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.http.webservice.ApiClient;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.model.jsondata.RPCParamsDT;
import com.ctc.itv.yueme.mvp.model.jsondata.WifiInfo3DT;
import com.ctc.itv.yueme.mvp.model.jsondata.WifiInfoDT;

import java.util.ArrayList;

/**
 * The gateway's two Wi-Fi bands as AppConfig keeps them: the 3.0 form (an object path and its
 * properties) and the older form, both made from what the gateway reports of a band.
 */
class WifiSettings {

    interface Loaded {
        void onLoaded(boolean success, int code);
    }

    static String path(boolean is5G) {
        return is5G ? "WIFI_5G" : "WIFI_2G";
    }

    static WifiInfo3DT band(boolean is5G) {
        RPCParamsDT<WifiInfo3DT> info = is5G ? AppConfig.wifi5GInfo3 : AppConfig.wifi2GInfo3;
        return info == null || info.Properties == null || info.Properties.isEmpty() ? null : info.Properties.get(0);
    }

    /** Keeps the band in both forms. */
    static void store(boolean is5G, WifiInfo3DT dt) {
        RPCParamsDT<WifiInfo3DT> info = new RPCParamsDT<>();
        info.ObjectPath = path(is5G);
        info.Properties = new ArrayList<>();
        info.Properties.add(dt);
        WifiInfoDT old = new WifiInfoDT();
        old.SSID = dt.SSID;
        old.PWD = dt.PWD;
        old.Enable = dt.Enable ? "1" : "0";
        old.PowerLevel = String.valueOf(dt.Powerlevel);
        old.MaxPowerValue = String.valueOf(com.ctc.itv.yueme.manager.WifiPowerManager.getInstance().convertPower(dt.PowerValue, is5G));
        old.Channel = String.valueOf(dt.ChannelInUse);
        old.SSIDIndex = is5G ? "5" : "1";
        if (is5G) {
            AppConfig.wifi5GInfo3 = info;
            AppConfig.wifi5GInfo = old;
        } else {
            AppConfig.wifi2GInfo3 = info;
            AppConfig.wifi2GInfo = old;
        }
    }

    /** Reads the 5G band (on a dual-band gateway) and then the 2.4G one. */
    static void load(final BasePresenter<?> presenter, final Loaded loaded) {
        if (AppConfig.bandCount < 2) {
            AppConfig.wifi5GInfo3 = null;
            AppConfig.wifi5GInfo = null;
            loadBand(false, loaded);
            return;
        }
        ApiClient.getInstance().gateway("GET", params(path(true)), WifiInfo3DT.class, new Callback(true) {
            @Override
            void done(boolean success, int code) {
                if (!success) {
                    AppConfig.wifi5GInfo3 = null;
                    AppConfig.wifi5GInfo = null;
                    loaded.onLoaded(false, code);
                    return;
                }
                loadBand(false, loaded);
            }
        });
    }

    private static void loadBand(boolean is5G, final Loaded loaded) {
        ApiClient.getInstance().gateway("GET", params(path(is5G)), WifiInfo3DT.class, new Callback(is5G) {
            @Override
            void done(boolean success, int code) {
                loaded.onLoaded(success, code);
            }
        });
    }

    private static java.util.Map<String, Object> params(String object) {
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        map.put("Object", object);
        return map;
    }

    private abstract static class Callback implements com.ctc.itv.yueme.http.webservice.ResultCallback<WifiInfo3DT> {
        private final boolean is5G;

        Callback(boolean is5G) {
            this.is5G = is5G;
        }

        abstract void done(boolean success, int code);

        @Override
        public void onSuccess(WifiInfo3DT result) {
            store(is5G, result);
            done(true, 0);
        }

        @Override
        public void onError(com.ctc.itv.yueme.http.webservice.WSErrorResponse error) {
            done(false, error.code);
        }
    }
}
