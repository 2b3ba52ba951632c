package com.ctc.itv.yueme.mvp.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.model.jsondata.WifiInfo3DT;
import com.ctc.itv.yueme.mvp.model.jsondata.WifiScanResponseDT;
import com.ctc.itv.yueme.mvp.view.WifiChannelView;

/** The 2.4G scan of the air around the gateway, and the change of its channel. */
public class WifiChannelPresenter extends BasePresenter<WifiChannelView> {
    public WifiChannelPresenter(WifiChannelView view) {
        super(view);
    }

    public void getWifiScanResult() {
        gateway("GET", params("Object", "WIFI_SCAN"), WifiScanResponseDT.class, new Reply<WifiScanResponseDT>() {
            @Override
            public void onReply(WifiScanResponseDT data, int code, String reason) {
                view.onWifiScanResult(data != null, data, reason);
            }
        });
    }

    public void changeChannel(final String band, final int channel, String channelText, String ssidIndex, String objectPath) {
        gateway("SET", params("Object", "WIFI_2G", "Values", params("Channel", channel, "ChannelInUse", channel)), WifiInfo3DT.class,
                new Reply<WifiInfo3DT>() {
                    @Override
                    public void onReply(WifiInfo3DT data, int code, String reason) {
                        if (data != null) {
                            WifiSettings.store(false, data);
                        }
                        view.onChannelChangeResult(data != null, band, channel, code);
                    }
                });
    }
}
