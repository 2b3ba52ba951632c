package com.ctc.itv.yueme.mvp.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.view.GuideView;

/** The screen asks nothing of the gateway: its work is its own. */
public class GuidePresenter extends BasePresenter<GuideView> {
    public GuidePresenter(GuideView view) {
        super(view);
    }
}
