package com.ctc.itv.yueme.mvp.view;

/** What the presenter tells its screen. */
public interface UnbindView extends BaseView {
    void onUnbindResult(boolean success);
}
