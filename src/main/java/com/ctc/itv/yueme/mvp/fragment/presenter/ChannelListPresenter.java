package com.ctc.itv.yueme.mvp.fragment.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter2;
import com.ctc.itv.yueme.mvp.fragment.view.ChannelListView;
import com.ctc.itv.yueme.mvp.model.jsondata.WifiInfo3DT;
import com.ctc.itv.yueme.util.StringUtil;

public class ChannelListPresenter extends BasePresenter2<ChannelListView> {
    public void switchChannel(final String wifiName, final int channel, String channelText, final String ssidIndex, String objectPath) {
        gateway("SET", params("Object", "WIFI_2G", "Values", params("Channel", channel, "ChannelInUse", channel)), WifiInfo3DT.class,
                new Reply<WifiInfo3DT>() {
                    @Override
                    public void onReply(WifiInfo3DT data, int code, String reason) {
                        view.onChannelSwitched(data != null, wifiName, channel, StringUtil.toInt(ssidIndex));
                    }
                });
    }
}
