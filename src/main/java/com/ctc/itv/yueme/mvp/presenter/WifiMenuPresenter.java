package com.ctc.itv.yueme.mvp.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.view.WifiMenuView;

/** The screen asks nothing of the gateway: its work is its own. */
public class WifiMenuPresenter extends BasePresenter<WifiMenuView> {
    public WifiMenuPresenter(WifiMenuView view) {
        super(view);
    }
}
