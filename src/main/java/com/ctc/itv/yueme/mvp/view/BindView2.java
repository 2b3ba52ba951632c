package com.ctc.itv.yueme.mvp.view;

/** What the presenter tells its screen. */
public interface BindView2 extends BaseView {
    void onDeviceInfo(boolean success, String macInfo);

    void onBindSuccess();

    void onBindFailed(int errorCode, String reason);

    void onUnbindResult(boolean success, int resultCode, Object data);
}
