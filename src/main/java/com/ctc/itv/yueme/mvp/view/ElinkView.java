package com.ctc.itv.yueme.mvp.view;

/** What the presenter tells its screen. */
public interface ElinkView extends BaseView {
    void onDeviceListResult(boolean success);

    void showErrorCode(int errorCode);

    void onSwitchStatusResult(boolean success, Object data);

    void onSameWifiResult(boolean success, Object data);

    void onSameStatusResult(boolean success, Object data);
}
