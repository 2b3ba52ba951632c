package com.ctc.itv.yueme.mvp.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.view.GameHistoryView;

/** The screen asks nothing of the gateway: its work is its own. */
public class GameHistoryPresenter extends BasePresenter<GameHistoryView> {
    public GameHistoryPresenter(GameHistoryView view) {
        super(view);
    }
}
