package com.ctc.itv.yueme.mvp.fragment.view;

import com.ctc.itv.yueme.mvp.view.BaseView;

/** What the presenter tells its screen. */
public interface ChannelListView extends BaseView {
    void onChannelSwitched(boolean result, String wifiName, int channel, int ssidIndex);
}
