package com.ctc.itv.yueme.mvp.view;

/** What the presenter tells its screen. */
public interface ELinkInfoView extends BaseView {
    void onDeviceLoaded(boolean isSuccess);

    void onConfigResult(boolean isSucess, String msg);
}
