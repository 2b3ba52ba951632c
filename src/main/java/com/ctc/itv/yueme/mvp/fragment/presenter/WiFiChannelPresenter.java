package com.ctc.itv.yueme.mvp.fragment.presenter;

import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.mvp.BasePresenter2;
import com.ctc.itv.yueme.mvp.fragment.view.IWiFiChannelView;
import com.ctc.itv.yueme.mvp.model.jsondata.WiFiChannel3DT;
import com.ctc.itv.yueme.util.StringUtil;

import java.util.ArrayList;

/** The scores of the 2.4G channels that the gateway's last scan gave ("channel:score"). */
public class WiFiChannelPresenter extends BasePresenter2<IWiFiChannelView> {

    public void requestChannelInfo() {
        gateway("GET", params("Object", "WIFI_CHANNEL"), WiFiChannel3DT.class, new Reply<WiFiChannel3DT>() {
            @Override
            public void onReply(WiFiChannel3DT data, int code, String reason) {
                if (AppConfig.gatewayVersion > 3) {
                    view.onChannelAroundResult(data != null, data, reason);
                    return;
                }
                ArrayList<Integer> channels = new ArrayList<>();
                ArrayList<Integer> scores = new ArrayList<>();
                if (data != null && data.ChannelScanScore != null) {
                    for (String entry : data.ChannelScanScore) {
                        scores.add(StringUtil.toInt(entry.substring(entry.indexOf(':') + 1)));
                    }
                    channels.add(AppConfig.wifi2GInfo == null ? 1 : StringUtil.toInt(AppConfig.wifi2GInfo.Channel));
                }
                view.onChannelListResult(data != null, channels, scores);
            }
        });
    }

    /** Scans again and gives the new scores. */
    public void requestChannelScan() {
        gateway("SCAN", params(), WiFiChannel3DT.class, new Reply<WiFiChannel3DT>() {
            @Override
            public void onReply(WiFiChannel3DT data, int code, String reason) {
                requestChannelInfo();
            }
        });
    }
}
