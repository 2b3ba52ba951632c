package com.ctc.itv.yueme.mvp.view;

/** What the presenter tells its screen. */
public interface SpeedTestView extends BaseView {
    void onTestUrlResult(boolean hasUrl, int errorCode);

    void onStartTestResult(boolean isRequestSuccess, int code);

    void onSpeedResult(String errorCode, double speed_ava_value, double speed_max_value);

    void onSpeedFailed(int code);
}
