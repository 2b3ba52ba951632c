package com.ctc.itv.yueme.mvp.fragment.view;

import com.ctc.itv.yueme.mvp.model.jsondata.WiFiChannel3DT;
import com.ctc.itv.yueme.mvp.view.BaseView;
import java.util.ArrayList;

/** What the presenter tells its screen. */
public interface IWiFiChannelView extends BaseView {
    void onChannelAroundResult(boolean isSuccess, WiFiChannel3DT wiFiChannel3DT, String failReason);

    void onChannelListResult(boolean isSuccess, ArrayList<Integer> channels, ArrayList<Integer> scanScores);
}
