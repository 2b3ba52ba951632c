package com.ctc.itv.yueme.mvp.presenter;

import android.support.annotation.NonNull;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.http.webservice.ResultCallback;
import com.ctc.itv.yueme.http.webservice.WSErrorResponse;
import com.ctc.itv.yueme.manager.AppManager;
import com.ctc.itv.yueme.manager.UpdateManager;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.model.jsondata.BannerDT;
import com.ctc.itv.yueme.mvp.model.jsondata.BaseRtDT;
import com.ctc.itv.yueme.mvp.model.jsondata.ClientItemListDT;
import com.ctc.itv.yueme.mvp.model.jsondata.FaqItem;
import com.ctc.itv.yueme.mvp.model.jsondata.GateWayInfoListDT;
import com.ctc.itv.yueme.mvp.model.jsondata.IntelDeviceDT;
import com.ctc.itv.yueme.mvp.model.jsondata.LoginDT;
import com.ctc.itv.yueme.mvp.model.jsondata.PluginBeanDT;
import com.ctc.itv.yueme.mvp.model.jsondata.QueryWanRealrateDT;
import com.ctc.itv.yueme.mvp.model.jsondata.SystemInfo3DT;
import com.ctc.itv.yueme.mvp.model.jsondata.SystemInfoDT;
import com.ctc.itv.yueme.mvp.model.jsondata.VersionCheckDT;
import com.ctc.itv.yueme.mvp.model.jsondata.WifiInfo3DT;
import com.ctc.itv.yueme.mvp.model.jsondata.weather.WeatherInfo;
import com.ctc.itv.yueme.mvp.view.MainView;
import com.ctc.itv.yueme.util.PrefUtil;
import com.ctc.itv.yueme.util.PrefUtil2;
import com.ctc.itv.yueme.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The home dashboard: signs the token in, finds the bound gateway and its server, then reads the
 * gateway's plugins, devices, access points, system state, Wi-Fi and speed.
 */
public class MainPresenter extends BasePresenter<MainView> {

    /** The sign-in answer, with what the user's province allows. */
    static class Login extends LoginDT {
        int hasCeSu = -1;
        int hasZuWang = -1;
    }

    static class Banner extends BannerDT {
        ArrayList<FaqItem> Faq;
    }

    static class ServerUrl extends BaseRtDT {
        String ServerURL1;
    }

    static class Plugins extends BaseRtDT {
        int Version;
        int BandCount;
        int SphyState;
        boolean SphyEnable;
        String DefaultPwd;
        List<PluginBeanDT> List;
    }

    static class ApList extends BaseRtDT {
        ArrayList<IntelDeviceDT> Info;
    }

    public MainPresenter(MainView view) {
        super(view);
    }

    public void checkToken() {
        cloud("checkToken", params("esurfing_token", PrefUtil2.getString("esurfing_token", "")), Login.class, new Reply<Login>() {
            @Override
            public void onReply(Login data, int code, String reason) {
                if (data == null) {
                    view.onTokenChecked(false, null);
                    return;
                }
                PrefUtil2.putString("access_token", data.access_token);
                PrefUtil2.putString("mobile_name", data.mobile_name);
                PrefUtil2.put("hasCeSu", data.hasCeSu);
                PrefUtil2.put("hasZuWang", data.hasZuWang);
                view.onTokenChecked(true, data);
                getGatewayList();
                checkVersion();
            }
        });
    }

    private void checkVersion() {
        UpdateManager.VersionCache.request(new ResultCallback<VersionCheckDT>() {
            @Override
            public void onSuccess(VersionCheckDT info) {
                if (view != null) {
                    // Method 1 is a forced update.
                    view.onNewVersion(info, info.getMethod() == 1);
                }
            }

            @Override
            public void onError(@NonNull WSErrorResponse error) {
            }
        });
    }

    public void getBannerData() {
        cloud("getBanner", params(), Banner.class, new Reply<Banner>() {
            @Override
            public void onReply(Banner data, int code, String reason) {
                if (data == null || data.BannerData == null) {
                    return;
                }
                ArrayList<Object> banners = new ArrayList<>();
                List<String> images = data.BannerData.bannerImgUrlList;
                for (int i = 0; images != null && i < images.size(); i++) {
                    // Every banner shows its image; MainActivity opens type 1 in the app's web page.
                    banners.add(images.get(i));
                }
                view.showBanner(banners, data);
                if (data.Faq != null) {
                    view.showFaq(data.Faq);
                }
            }
        });
    }

    public void getGatewayList() {
        view.onLoading();
        cloud("getGatewayList", params(), GateWayInfoListDT.class, new Reply<GateWayInfoListDT>() {
            @Override
            public void onReply(GateWayInfoListDT data, int code, String reason) {
                if (data == null) {
                    view.onGatewayListFailed(false);
                    return;
                }
                if (data.List == null || data.List.isEmpty()) {
                    PrefUtil2.putBoolean("isBind", false);
                    view.onGatewayResult(false, "");
                    return;
                }
                AppConfig.currentGateway = data.List.get(0);
                PrefUtil2.putBoolean("isBind", true);
                view.onGatewayResult(true, AppConfig.currentGateway.Name);
                getServerUrl(false);
            }
        });
    }

    /** Asks the web service to wake the gateway's link ("reverse trigger") and gives its server. */
    public void getServerUrl(boolean retry) {
        if (AppConfig.currentGateway == null) {
            getGatewayList();
            return;
        }
        cloud("getServerUrl", params("mac", AppConfig.currentGateway.mac), ServerUrl.class, new Reply<ServerUrl>() {
            @Override
            public void onReply(ServerUrl data, int code, String reason) {
                if (data == null) {
                    view.onReverseTriggerFailed(false);
                } else if (StringUtil.isEmpty(data.ServerURL1)) {
                    view.onReverseTriggerFailed(true);
                } else {
                    PrefUtil2.putString("SERVERURL1", data.ServerURL1);
                    view.showContent();
                    getInstalledPlugins();
                }
            }
        });
    }

    public void getInstalledPlugins() {
        gateway("GET", params("Object", "PLUGINS"), Plugins.class, new Reply<Plugins>() {
            @Override
            public void onReply(Plugins data, int code, String reason) {
                if (data == null) {
                    view.reportError(code);
                    return;
                }
                AppConfig.gatewayVersion = data.Version;
                AppConfig.bandCount = data.BandCount;
                AppConfig.sphyState = data.SphyState;
                AppConfig.sphyEnabled = data.SphyEnable;
                AppConfig.defaultPwd = data.DefaultPwd;
                AppManager.applyPlugins(data.List);
                view.onBindChecked();
                getOnlineDevices();
                getApList();
                getSystemInfo();
                getWifiInfo();
            }
        });
    }

    public void getOnlineDevices() {
        gateway("GET", params("Object", "CLIENTS"), ClientItemListDT.class, new Reply<ClientItemListDT>() {
            @Override
            public void onReply(ClientItemListDT data, int code, String reason) {
                view.onOnlineDevices(data != null, AppConfig.gatewayVersion < 2, data == null ? null : data.Info, reason);
            }
        });
    }

    public void getApList() {
        gateway("GET", params("Object", "AP_LIST"), ApList.class, new Reply<ApList>() {
            @Override
            public void onReply(ApList data, int code, String reason) {
                view.onApDevices(data != null, data == null ? null : data.Info);
            }
        });
    }

    public void getSystemInfo() {
        if (AppConfig.gatewayVersion > 3) {
            gateway("GET", params("Object", "SYSTEM"), SystemInfo3DT.class, new Reply<SystemInfo3DT>() {
                @Override
                public void onReply(SystemInfo3DT data, int code, String reason) {
                    if (data != null) {
                        view.onSystemInfo3(data);
                    } else {
                        view.reportError(code);
                    }
                }
            });
        } else {
            gateway("GET", params("Object", "SYSTEM"), SystemInfoDT.class, new Reply<SystemInfoDT>() {
                @Override
                public void onReply(SystemInfoDT data, int code, String reason) {
                    if (data != null) {
                        view.onSystemInfo(data);
                    } else {
                        view.reportError(code);
                    }
                }
            });
        }
    }

    /** Reads both bands into AppConfig; the 2.4G band last, whose answer redraws the Wi-Fi card. */
    public void getWifiInfo() {
        WifiSettings.load(this, new WifiSettings.Loaded() {
            @Override
            public void onLoaded(boolean success, int code) {
                if (view == null) {
                    return;
                }
                if (!success) {
                    view.reportError(code);
                } else if (AppConfig.gatewayVersion > 3) {
                    view.onWifiInfoV3(true);
                } else if (AppConfig.gatewayVersion > 1) {
                    view.onWifiInfoV2(code);
                } else {
                    view.onWifiInfoV1();
                }
            }
        });
    }

    public void getWeather() {
        String city = PrefUtil.getString("city", "");
        cloud("getWeather", params("city", city), WeatherInfo.class, new Reply<WeatherInfo>() {
            @Override
            public void onReply(WeatherInfo data, int code, String reason) {
                view.showWeather(data != null && data.data != null ? data : null);
            }
        });
    }

    /** The WAN rate, "down,up" in KB/s. */
    public void getSpeed() {
        gateway("GET", params("Object", "WAN_RATE"), QueryWanRealrateDT.class, new Reply<QueryWanRealrateDT>() {
            @Override
            public void onReply(QueryWanRealrateDT data, int code, String reason) {
                if (data == null) {
                    view.onSpeedResult(false, null, null, reason);
                } else if (StringUtil.isEmpty(data.RealTimeRate) || !data.RealTimeRate.contains(",")) {
                    view.onSpeedResult(false, null, null, "wan rate data is null");
                } else {
                    String[] rates = data.RealTimeRate.split(",");
                    view.onSpeedResult(true, formatRate(rates[0]), formatRate(rates[1]), "");
                }
            }
        });
    }

    private static String formatRate(String kbps) {
        long rate = StringUtil.toLong(kbps);
        return rate >= 1024 ? String.format("%.1fMB/s", rate / 1024.0) : rate + "KB/s";
    }

    /** Turns the band of the shown page (0 is 2.4G, 1 is 5G) on or off. */
    public void toggleWifi(int type, final int page) {
        final WifiInfo3DT band = WifiSettings.band(page == 1);
        if (band == null) {
            return;
        }
        view.showLoading();
        gateway("SET", params("Object", page == 1 ? "WIFI_5G" : "WIFI_2G", "Values", params("Enable", !band.Enable)),
                WifiInfo3DT.class, new Reply<WifiInfo3DT>() {
                    @Override
                    public void onReply(WifiInfo3DT data, int code, String reason) {
                        view.hideLoading();
                        if (data == null) {
                            view.onWifiSwitchResult(false, false, reason);
                            return;
                        }
                        WifiSettings.store(page == 1, data);
                        WifiInfo3DT other = WifiSettings.band(page != 1);
                        boolean otherOn = other != null && other.Enable;
                        view.onWifiSwitchResult(page == 1 ? otherOn : data.Enable, page == 1 ? data.Enable : otherOn, "");
                        view.onWifiInfoLoaded(AppConfig.gatewayVersion > 3 ? "3.0" : AppConfig.gatewayVersion > 1 ? "2.0" : "1.0");
                    }
                });
    }

    public void setWifiPower(int power, int type, final int page) {
        view.showLoading();
        gateway("SET", params("Object", page == 1 ? "WIFI_5G" : "WIFI_2G", "Values", params("Powerlevel", power)),
                WifiInfo3DT.class, new Reply<WifiInfo3DT>() {
                    @Override
                    public void onReply(WifiInfo3DT data, int code, String reason) {
                        if (data != null) {
                            WifiSettings.store(page == 1, data);
                            view.onWifiInfoLoaded(AppConfig.gatewayVersion > 3 ? "3.0" : AppConfig.gatewayVersion > 1 ? "2.0" : "1.0");
                        }
                        view.onWifiSetResult(code);
                    }
                });
    }

    public void rebootGateway() {
        gateway("REBOOT", params(), BaseRtDT.class, new Reply<BaseRtDT>() {
            @Override
            public void onReply(BaseRtDT data, int code, String reason) {
                view.onRebootResult(data != null);
            }
        });
    }
}
