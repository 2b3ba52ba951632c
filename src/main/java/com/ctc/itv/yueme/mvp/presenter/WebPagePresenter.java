package com.ctc.itv.yueme.mvp.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.view.WebPageView;

/** The screen asks nothing of the gateway: its work is its own. */
public class WebPagePresenter extends BasePresenter<WebPageView> {
    public WebPagePresenter(WebPageView view) {
        super(view);
    }
}
