package com.ctc.itv.yueme.mvp.view;

/** What the presenter tells its screen. */
public interface WifiInfoView extends BaseView {
    void showWifiInfo();

    void showWifiInfoBand(int band);

    void showWifiInfos(boolean isSplitWiFi);

    void showLoadError(int code);

    void onRetry();

    void onSettingResult(String version, String type, boolean is5g);

    void onSettingFailed(int errorCode, String type);
}
