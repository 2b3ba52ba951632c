package com.ctc.itv.yueme.mvp.view;

/** What the presenter tells its screen. */
public interface MvpView extends BaseView {
    void onAddInstance(boolean isSuccess, Object data);

    void onConfigResult(boolean isSuccess, Object data);

    void onDeleteResult(boolean isSuccess, Object data);
}
