package com.ctc.itv.yueme.mvp.fragment.view;

import com.ctc.itv.yueme.mvp.model.jsondata.WifiInfo3DT;
import com.ctc.itv.yueme.mvp.view.BaseView;

/** What the presenter tells its screen. */
public interface SphyView extends BaseView {
    void onSphyStatus(boolean result, boolean on, String desc);

    void onSphySwitched(boolean result, boolean on, String desc);

    void onWifiInfo(boolean result, WifiInfo3DT wifiInfo, String desc);
}
