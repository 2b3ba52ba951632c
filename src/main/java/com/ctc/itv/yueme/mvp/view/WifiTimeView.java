package com.ctc.itv.yueme.mvp.view;

/** What the presenter tells its screen. */
public interface WifiTimeView extends BaseView {
    void onDataLoaded(boolean success);

    void onSaveResult(boolean success);
}
