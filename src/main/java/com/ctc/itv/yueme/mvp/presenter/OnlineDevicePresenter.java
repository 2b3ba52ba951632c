package com.ctc.itv.yueme.mvp.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.view.OnlineDeviceView;

/** The screen asks nothing of the gateway: its work is its own. */
public class OnlineDevicePresenter extends BasePresenter<OnlineDeviceView> {
    public OnlineDevicePresenter(OnlineDeviceView view) {
        super(view);
    }
}
