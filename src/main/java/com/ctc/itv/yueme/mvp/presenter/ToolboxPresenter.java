package com.ctc.itv.yueme.mvp.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.view.ToolboxView;

/** The screen asks nothing of the gateway: its work is its own. */
public class ToolboxPresenter extends BasePresenter<ToolboxView> {
    public ToolboxPresenter(ToolboxView view) {
        super(view);
    }
}
