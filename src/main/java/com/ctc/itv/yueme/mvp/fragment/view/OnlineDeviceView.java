package com.ctc.itv.yueme.mvp.fragment.view;

import com.ctc.itv.yueme.mvp.model.jsondata.DevInfoDT;
import com.ctc.itv.yueme.mvp.view.BaseView;
import java.util.ArrayList;

/** What the presenter tells its screen. */
public interface OnlineDeviceView extends BaseView {
    void onDevicesLoaded(boolean isSuc, ArrayList<DevInfoDT> deviceInfos);

    void onDeleteResult(boolean isSuc, String resultTxt);

    void onAttentionResult(boolean isSuc, String mark);
}
