package com.ctc.itv.yueme.mvp.view;

/** What the presenter tells its screen. */
public interface DDNSView extends BaseView {
    void onDataLoaded(boolean success, Object data);

    void onToggleResult(boolean success, Object data);

    void onDeleteResult(boolean success, Object data);
}
