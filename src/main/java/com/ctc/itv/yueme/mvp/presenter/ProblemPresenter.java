package com.ctc.itv.yueme.mvp.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.view.ProblemView;

/** The screen asks nothing of the gateway: its work is its own. */
public class ProblemPresenter extends BasePresenter<ProblemView> {
    public ProblemPresenter(ProblemView view) {
        super(view);
    }
}
