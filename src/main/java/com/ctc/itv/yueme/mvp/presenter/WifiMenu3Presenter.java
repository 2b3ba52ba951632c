package com.ctc.itv.yueme.mvp.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.view.WifiMenu3View;

/** The screen asks nothing of the gateway: its work is its own. */
public class WifiMenu3Presenter extends BasePresenter<WifiMenu3View> {
    public WifiMenu3Presenter(WifiMenu3View view) {
        super(view);
    }
}
