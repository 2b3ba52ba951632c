package com.ctc.itv.yueme.mvp.view;

/** What the presenter tells its screen. */
public interface GameSearchView extends BaseView {
    void onStartAccResult(boolean result, int code, Object data);

    void onStopAccResult(boolean result, int code, Object data);
}
