package com.ctc.itv.yueme.mvp.fragment.presenter;

import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.mvp.BasePresenter2;
import com.ctc.itv.yueme.mvp.fragment.view.GuestWiFiView;
import com.ctc.itv.yueme.mvp.model.jsondata.Base3DT;
import com.ctc.itv.yueme.mvp.model.jsondata.NewGuestWiFiDT;
import com.ctc.itv.yueme.mvp.model.jsondata.WifiInfo3DT;
import com.ctc.itv.yueme.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The guest Wi-Fi: its switch, name, password and open time. On a 3.0 gateway it is an SSID
 * instance, made when first opened and addressed by its object path.
 */
public class GuestWiFiPresenter extends BasePresenter2<GuestWiFiView> {

    public void loadGuestWifi() {
        gateway("GET", params("Object", "GUEST_WIFI"), NewGuestWiFiDT.class, new Reply<NewGuestWiFiDT>() {
            @Override
            public void onReply(NewGuestWiFiDT data, int code, String reason) {
                if (data == null && code != 0 && code != -1001) {
                    view.reportError(code);
                    return;
                }
                view.onGuestWifiLoaded(data != null, data, reason);
                if (data != null && AppConfig.gatewayVersion > 3) {
                    view.onSsidPath(true, data.getSSIDObjectPath(), "");
                }
            }
        });
    }

    public void getSsidInfo(String path) {
        gateway("GET", params("Object", "WIFI_2G"), WifiInfo3DT.class, new Reply<WifiInfo3DT>() {
            @Override
            public void onReply(WifiInfo3DT data, int code, String reason) {
                view.hideLoading();
                view.onSsidLoaded(data == null ? null : data.SSID);
            }
        });
    }

    private void set(Map<String, Object> values, Reply<NewGuestWiFiDT> reply) {
        gateway("SET", params("Object", "GUEST_WIFI", "Values", values), NewGuestWiFiDT.class, reply);
    }

    /** Changes the name or the password (an empty one stays) and whether a password is asked. */
    public void updateGuestWifi(NewGuestWiFiDT dt, final String ssid, final String pwd, boolean pswEnabled, String path) {
        Map<String, Object> values = new HashMap<>();
        if (!StringUtil.isEmpty(ssid)) {
            values.put("GuestSSID", ssid);
        }
        if (!StringUtil.isEmpty(pwd)) {
            values.put("PWD", pwd);
        }
        values.put("Encrypt", pswEnabled ? "1" : "5");
        set(values, new Reply<NewGuestWiFiDT>() {
            @Override
            public void onReply(NewGuestWiFiDT data, int code, String reason) {
                view.onGuestInfoSet(data != null, ssid, pwd, reason);
            }
        });
    }

    /** Opens the guest Wi-Fi for the minutes given ("-1111" without limit). */
    public void setOpenTime(final String time, final String enable, String path) {
        set(params("LastTime", time, "TimerEnable", enable), new Reply<NewGuestWiFiDT>() {
            @Override
            public void onReply(NewGuestWiFiDT data, int code, String reason) {
                view.onTimerSet(data != null, time, enable, reason);
            }
        });
    }

    public void setWifiEnable(NewGuestWiFiDT dt, final String open, final String ssid, String path) {
        set(params("SSIDEnable", open, "GuestSSID", ssid, "SSIDObjectPath", path), new Reply<NewGuestWiFiDT>() {
            @Override
            public void onReply(NewGuestWiFiDT data, int code, String reason) {
                view.onWifiInfoSet(data != null, open, ssid, reason);
            }
        });
    }

    /** Closes the guest Wi-Fi; its instance goes with it. */
    public void setCloseTimer(final String open, String path) {
        gateway("DEL", params("Object", "GUEST_WIFI", "List", "Instances", "Match", params("Path", path)), Base3DT.class, new Reply<Base3DT>() {
            @Override
            public void onReply(Base3DT deleted, int code, String reason) {
                if (deleted == null && code != 0) {
                    view.onWifiInfoSet(false, open, null, reason);
                    return;
                }
                set(params("SSIDEnable", open, "SSIDObjectPath", null), new Reply<NewGuestWiFiDT>() {
                    @Override
                    public void onReply(NewGuestWiFiDT data, int code, String reason) {
                        view.onWifiInfoSet(data != null, open, null, reason);
                    }
                });
            }
        });
    }

    /** Makes the guest SSID instance; its path comes back in the answer's NewNodePath. */
    public void enableGuestWifi(final String open) {
        gateway("ADD", params("Object", "GUEST_WIFI", "List", "Instances", "Values", params()), Base3DT.class, new Reply<Base3DT>() {
            @Override
            public void onReply(Base3DT data, int code, String reason) {
                view.onNewInstanceCreated(data != null, open, data, reason);
            }
        });
    }
}
