package com.ctc.itv.yueme.mvp.view;

import com.ctc.itv.yueme.mvp.model.jsondata.*;
import com.ctc.itv.yueme.mvp.model.jsondata.weather.WeatherInfo;
import java.util.ArrayList;

/** What the presenter tells its screen. */
public interface MainView extends BaseView {
    void onGatewayResult(boolean isSuccess, String data);

    void onGatewayListFailed(boolean bindAfterRetry);

    void showContent();

    void onReverseTriggerFailed(boolean isNull);

    void showBanner(ArrayList<?> banners, BannerDT banner);

    void showFaq(ArrayList<FaqItem> faqItems);

    void onCpuRamDuration(CpuRamDuraDT info);

    void onSystemInfo(SystemInfoDT info);

    void onSystemInfo3(SystemInfo3DT systemInfo3DT);

    void onWifiInfoV1();

    void onWifiInfoV2(int code);

    void onWifiInfoV3(boolean is2G);

    void onLoading();

    void onWifiInfoLoaded(String bindType);

    void onWifiSetResult(int code);

    void onWifiSwitchResult(boolean is2GOn, boolean is5GOn, String error);

    void onSpeedResult(boolean success, String receiveSpeed, String sendSpeed, String error);

    void onTokenChecked(boolean checkSuccess, LoginDT data);

    void onApDevices(boolean success, ArrayList<IntelDeviceDT> devices);

    void onOnlineDevices(boolean success, boolean is2G, ArrayList<ClientItemDT> clientItemList, String data);

    void showWeather(WeatherInfo data);

    void onNewVersion(VersionCheckDT info, boolean isForce);

    void onBindChecked();

    void onRebootResult(boolean success);

    void onDownloadFailed(int code);
}
