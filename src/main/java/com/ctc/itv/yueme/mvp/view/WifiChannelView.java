package com.ctc.itv.yueme.mvp.view;

import com.ctc.itv.yueme.mvp.model.jsondata.WifiScanResponseDT;

/** What the presenter tells its screen. */
public interface WifiChannelView extends BaseView {
    void onWifiScanResult(boolean isSuccess, WifiScanResponseDT data, String error);

    void onChannelChangeResult(boolean isSuccess, String mode, int channel2, int error);
}
