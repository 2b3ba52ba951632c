package com.ctc.itv.yueme.mvp.fragment.view;

import com.ctc.itv.yueme.mvp.model.jsondata.*;
import com.ctc.itv.yueme.mvp.view.BaseView;

/** What the presenter tells its screen. */
public interface GuestWiFiView extends BaseView {
    void onGuestWifiLoaded(boolean success, NewGuestWiFiDT dt, String reason);

    void onSsidLoaded(String ssid);

    void onSsidPath(boolean success, String path, String reason);

    void onNewInstanceCreated(boolean success, String open, Base3DT dt, String msg);

    void onWifiInfoSet(boolean success, String open, String ssid, String msg);

    void onGuestInfoSet(boolean success, String gssid, String pwd, String reason);

    void onTimerSet(boolean success, String time, String enable, String reason);
}
