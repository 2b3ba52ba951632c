/*
 * Runs the home screen for a bound gateway: it asks MainPresenter for data and draws the results
 * that come back through the MainView callbacks and through EventBus messages. The screen shows
 * CPU, RAM and uptime, Wi-Fi band pages, line speed, online and AP device counts, weather, banners
 * and FAQ titles. Static AppConfig fields, above all gatewayVersion and the cached Wi-Fi info,
 * decide which API shape is read and which screen is opened. Polling timers run only while the
 * activity is resumed and bound: onBindChecked and onResume start them, and onPause and the unbind
 * event cancel them. Numeric dialog tags send confirm and tips callbacks back into onConfirm and
 * onCallback.
 */
package com.ctc.itv.yueme;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.customview.bannerview.ConvenientBanner;
import com.ctc.itv.yueme.customview.bannerview.NetworkImageHolderView;
import com.ctc.itv.yueme.customview.bannerview.NetworkTextHolderView;
import com.ctc.itv.yueme.customview.bannerview.holder.CBViewHolderCreator;
import com.ctc.itv.yueme.customview.bannerview.listener.OnItemClickListener;
import com.ctc.itv.yueme.customview.circleIndicatorView.CircleIndicator;
import com.ctc.itv.yueme.http.timing.DelayScheduler;
import com.ctc.itv.yueme.http.timing.ResultCallback;
import com.ctc.itv.yueme.http.timing.TimerSubscriber;
import com.ctc.itv.yueme.manager.UpdateManager;
import com.ctc.itv.yueme.manager.WifiPowerManager;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.activity.BindActivity;
import com.ctc.itv.yueme.mvp.activity.GatewayInfoActivity;
import com.ctc.itv.yueme.mvp.activity.OnlineDeviceActivity;
import com.ctc.itv.yueme.mvp.activity.PersonActivity;
import com.ctc.itv.yueme.mvp.activity.ProblemActivity;
import com.ctc.itv.yueme.mvp.activity.SafeCenterActivity;
import com.ctc.itv.yueme.mvp.activity.ToolboxActivity;
import com.ctc.itv.yueme.mvp.activity.Topology2Activity;
import com.ctc.itv.yueme.mvp.activity.WebViewActivity;
import com.ctc.itv.yueme.mvp.activity.WifiMenuActivity;
import com.ctc.itv.yueme.mvp.activity.WifiMenuActivity3;
import com.ctc.itv.yueme.mvp.activity.WrappedActivity;
import com.ctc.itv.yueme.mvp.adapter.ViewPagerAdapter;
import com.ctc.itv.yueme.mvp.presenter.MainPresenter;
import com.ctc.itv.yueme.mvp.view.MainView;
import com.ctc.itv.yueme.mvp.dialog.ConfirmDialog;
import com.ctc.itv.yueme.mvp.dialog.ProgressDialog;
import com.ctc.itv.yueme.mvp.dialog.TipsDialog;
import com.ctc.itv.yueme.mvp.dialog.callback.ConfirmCallback;
import com.ctc.itv.yueme.mvp.dialog.callback.ProgressCallback;
import com.ctc.itv.yueme.mvp.model.EventMessage;
import com.ctc.itv.yueme.mvp.model.jsondata.BannerDT;
import com.ctc.itv.yueme.mvp.model.jsondata.ClientItemDT;
import com.ctc.itv.yueme.mvp.model.jsondata.CpuRamDuraDT;
import com.ctc.itv.yueme.mvp.model.jsondata.FaqItem;
import com.ctc.itv.yueme.mvp.model.jsondata.GateWayInfoDT;
import com.ctc.itv.yueme.mvp.model.jsondata.IntelDeviceDT;
import com.ctc.itv.yueme.mvp.model.jsondata.LoginDT;
import com.ctc.itv.yueme.mvp.model.jsondata.SystemInfo3DT;
import com.ctc.itv.yueme.mvp.model.jsondata.SystemInfoDT;
import com.ctc.itv.yueme.mvp.model.jsondata.VersionCheckDT;
import com.ctc.itv.yueme.mvp.model.jsondata.WifiInfo3DT;
import com.ctc.itv.yueme.mvp.model.jsondata.weather.WeatherInfo;
import com.ctc.itv.yueme.util.AppInitializer;
import com.ctc.itv.yueme.util.Analytics;
import com.ctc.itv.yueme.util.DownloadHelper;
import com.ctc.itv.yueme.util.LogUtil;
import com.ctc.itv.yueme.util.PrefUtil2;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.util.TimeUtil;
import com.ctc.itv.yueme.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscription;

/**
 * MainActivity 主界面
 */
public class MainActivity extends WrappedActivity implements MainView, ConfirmCallback, ProgressCallback {

    @BindView(R.id.rl_main_view_top)
    RelativeLayout mRlMainViewTop;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    //进度条
    @BindView(R.id.progressBar1)
    ProgressBar progressBar1;
    @BindView(R.id.progressBar2)
    ProgressBar progressBar2;
    @BindView(R.id.progressBar3)
    ProgressBar progressBar3;
    @BindView(R.id.progressBar4)
    ProgressBar progressBar4;
    @BindView(R.id.iv_device_icon)
    ImageView mIvDeviceIcon;

    @BindView(R.id.tv_ap_count)
    TextView mTvApCount;
    @BindView(R.id.tv_cur_OLDV_count)
    TextView mTvCurOLDVCount;
    @BindView(R.id.tv_down_speed)
    TextView mTvDownSpeed;
    @BindView(R.id.tv_up_load_speed)
    TextView mTvUpLoadSpeed;
    /**
     * This field holds the view with id tv_bind_gateway, the same id onCardClick handles by
     * opening BindActivity.
     */
    @BindView(R.id.tv_bind_gateway)
    TextView btn_refresh;

    @BindView(R.id.mGateWayName)
    TextView mGateWayName;

    /**
     * Both banners start turning in onResume and stop in onPause. This one holds image pages from
     * showBanner, and mFaqBarViewpager holds text pages from showFaq.
     */
    @BindView(R.id.msgCterViewpager)
    ConvenientBanner mMsgCterViewpager;
    @BindView(R.id.faqBarViewpager)
    ConvenientBanner mFaqBarViewpager;
    @BindView(R.id.img_avatar)
    ImageView mImgAvatar; //头像
    /**
     * Holds one page per Wi-Fi band. loadWifiInfo fills it, page 0 is always the 2.4G entry, and
     * onPageSelected tracks the current page in currentWifiPage.
     */
    @BindView(R.id.wifiViewpager)
    ViewPager mWifiViewpager;
    @BindView(R.id.tv_temp)
    TextView mTvTemp;
    @BindView(R.id.tv_weather)
    TextView mTvWeather;
    @BindView(R.id.tv_aqi_value)
    TextView mTvAqiValue;
    @BindView(R.id.tv_city)
    TextView mTvCity;

    /**
     * onBindChecked shows these speed rows only when the gateway can report a rate, and showNoBand
     * hides them.
     */
    @BindView(R.id.rl_down_speed)
    RelativeLayout mRlDownSpeed;
    @BindView(R.id.rl_up_speed)
    RelativeLayout mRlUpSpeed;
    @BindView(R.id.iv_topology_icon)
    ImageView mIvTopology;
    @BindView(R.id.iv_tool_icon)
    ImageView mIvTool;
    @BindView(R.id.iv_safe_icon)
    ImageView mIvSafe;
    /**
     * Wraps all bound-gateway content. Its visibility is switched against mRlNoBand (no gateway
     * bound) and rl_no_data (a fetch failed).
     */
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rl_no_band)
    RelativeLayout mRlNoBand;
    @BindView(R.id.rl_wifi)
    RelativeLayout rl_wifi;
    @BindView(R.id.iv_wifi_setting_icon)
    ImageView mIvWifiSettingIcon;
    //gateway_status
    @BindView(R.id.rl_gateway_status)
    RelativeLayout rl_gateway_status;
    @BindView(R.id.router_cpu)
    TextView router_cpu;
    @BindView(R.id.router_ram)
    TextView router_ram;
    @BindView(R.id.tv_run_time_day)
    TextView tv_run_time_day;
    @BindView(R.id.tv_run_time_hour)
    TextView tv_run_time_hour;
    @BindView(R.id.tv_run_time_minutes)
    TextView tv_run_time_minutes;
    //gateway_status2
    @BindView(R.id.rl_gateway_status2)
    RelativeLayout rl_gateway_status2;
    @BindView(R.id.router_cpu2)
    TextView router_cpu2;
    @BindView(R.id.router_ram2)
    TextView router_ram2;
    @BindView(R.id.tv_run_time_day2)
    TextView tv_run_time_day2;
    @BindView(R.id.tv_run_time_hour2)
    TextView tv_run_time_hour2;
    @BindView(R.id.tv_run_time_minutes2)
    TextView tv_run_time_minutes2;
    /**
     * A failure callback writes the reason here. The rl_no_data panel also holds tv_re_login,
     * whose click retries the request named in currentDataSource.
     */
    @BindView(R.id.tips_no_data)
    TextView tips_no_data;
    @BindView(R.id.rl_no_data)
    RelativeLayout rl_no_data;
    /**
     * Holds the weather area. It is INVISIBLE when location permission is missing or when
     * showWeather gets null.
     */
    @BindView(R.id.rl_top_mid)
    RelativeLayout mRlTopMid;
    @BindView(R.id.cardview_device_manager)
    CardView mCardViewDeviceManager;
    @BindView(R.id.iv_gateway_icon)
    ImageView mIvGateWayIcon;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;

    /**
     * These are the warning rows inside the abnormal card. updateRouterStatus shows each one only
     * for the measure that is over its limit.
     */
    @BindView(R.id.rl_cpu2)
    RelativeLayout rl_cpu2;
    @BindView(R.id.rl_ram2)
    RelativeLayout rl_ram2;
    @BindView(R.id.gateway_hours)
    RelativeLayout rl_gateway_hours;
    @BindView(R.id.gateway_hours2)
    RelativeLayout rl_gateway_hours2;

    /**
     * The speed and device retry counters share this limit. With 3, the first two failures each
     * schedule a retry after 2 s, and the third failure resets the counter and cancels the
     * periodic timer.
     */
    private int maxRetry = 3;

    //wifi 多页
    private ViewPagerAdapter wifiAdapter;
    /**
     * Holds the index of the selected Wi-Fi page. It is sent with each toggle or power request,
     * and power logic reads index 0 as the 2.4G band and any other index as 5G.
     */
    private int currentWifiPage = 0;

    private ConfirmDialog confirmDialog;
    /**
     * Set to "GateWay" by onGatewayListFailed or to "ReverseTrigger" by onReverseTriggerFailed. It
     * picks which request reDataClick sends again.
     */
    private String currentDataSource = "";

    /**
     * The comparison is strictly greater than, so usage of exactly 90 still counts as normal and
     * 91 is abnormal.
     */
    private int cpuThreshold=90;//cpu使用率正常阈值
    private int ramThreshold=90;//内存使用率正常阈值

    /**
     * Counts failed token checks. The first failure offers a retry (checkToken1), and any later
     * failure shows checkToken2, which leads to login.
     */
    private int tokenCheckCount = 0;
    /**
     * These hold the handles returned by DelayScheduler.interval so that cancelTimers and an
     * exhausted retry loop can stop each poll on its own.
     */
    private Subscription gatewayTimer;
    private Subscription deviceTimer;
    private Subscription speedTimer;
    private int speedRetryCount;
    private int deviceRetryCount;
    /**
     * clientItemList is the raw list passed to the device-manager screen. retryDeviceInfo clears
     * it and sets it to null after a failed fetch.
     */
    private List<ClientItemDT> onlineDevices; // 该参数是topo拓扑图需要用到的参数，表示当前网络中所有的在线设备
    private ArrayList<ClientItemDT> clientItemList;
    /**
     * Stays true for the fixed 2.5 s pull-to-refresh window. onError shows a dialog only while it
     * is true, so background polling errors stay silent.
     */
    private boolean refreshing;
    /**
     * Zero means no update download has started yet. A non-zero id is cancelled before onConfirm
     * starts a new download.
     */
    private long downloadId=0;
    private DownloadHelper updateDownloader;

    /**
     * Delegates to the protected buildPresenter, so a subclass can override that one factory to
     * supply another presenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initView() {
        // Refresh wiring lives here, while data requests start in initData.
        initRefreshLayout();
        Analytics.onEvent(this, "LB_Enter_HomePage", "进入首页");
    }

    /**
     * The default header creator is a static SmartRefreshLayout setting. It therefore applies to
     * every refresh layout that has no header of its own, not only this one.
     */
    private void initRefreshLayout() {
        //设置默认 Header 为经典样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.light_blue_purple, R.color.default_white);
                return new ClassicsHeader(context);
            }
        });
        //不启用加载更多
        mRefreshLayout.setEnableLoadMore(false);
        //刷新监听器
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh spinner is closed after 2500 ms whether or not the requests sent by
                // refreshData have finished. Errors that arrive in that window open a TipsDialog
                // through onError.
                refreshing = true;
                refreshData();
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.finishRefresh();
                        refreshing = false;
                    }
                }, 2500);
            }
        });
    }

    /**
     * Skips every request when the network is down and shows a toast instead, so the refresh only
     * ends through the 2500 ms timer.
     */
    private void refreshData() {
        if (isNetworkAvailable()) {
            loadAllData();
        } else {
            ToastUtil.show(this, "当前网络不可用,请检查网络");
        }
    }

    @Override
    protected void onError(int errorCode) {
        super.onError(errorCode);
        // Shows the error dialog only during a user refresh, and only when no TipsDialog is
        // already showing, so repeated errors don't stack dialogs. The error code goes into the
        // dialog's data field as a string.
        if (refreshing && !TipsDialog.isShowing(getSupportFragmentManager())) {
            TipsDialog.show(4015L, "", errorCode+"", getSupportFragmentManager());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Until plugins are loaded it only asks for the installed plugin list. Once they are loaded it
     * asks for online devices and APs. The system info, Wi-Fi and weather requests go out on every
     * call.
     */
    private void loadAllData() {
        if (!AppConfig.pluginsLoaded) {
            Analytics.onEvent(this, "LB_GetInstalledPlugins", "获取已安装插件");
            ((MainPresenter) presenter).getInstalledPlugins();
        } else {
            ((MainPresenter) presenter).getOnlineDevices();//获取在线设备
            ((MainPresenter) presenter).getApList();//获取ap
        }
        // Gateways with a version below 2 always ask for online devices, whatever the plugin
        // state.
        if (AppConfig.gatewayVersion < 2) {
            ((MainPresenter) presenter).getOnlineDevices();
        }
        ((MainPresenter) presenter).getSystemInfo();//获取系统信息
        ((MainPresenter) presenter).getWifiInfo();//获取wifi状态
        ((MainPresenter) presenter).getWeather();//更新天气
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // AppInitializer.init runs before EventBus registration. The registration is undone in
        // onDestroy; without that, a destroyed activity would keep receiving messages.
        super.onCreate(savedInstanceState);
        AppInitializer.init();
        EventBus.getDefault().register(this);
    }

    /**
     * ThreadMode.MAIN delivers the message on the UI thread, so the handlers can touch views
     * directly. Each branch casts message.data or message.extra to the type its sender is expected
     * to use, and a different type throws ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        String type = message.type;
        if ("unbind".equals(type)) {
            showNoBand();
            cancelTimers();
            isBind = false;
            // Reset to an empty GateWayInfoDT rather than null, so code that reads currentGateway
            // after an unbind gets an object.
            AppConfig.currentGateway = new GateWayInfoDT();
        } else if ("bindSuccess".equals(type)) {
            ((MainPresenter) presenter).getGatewayList();
        } else if ("refresh_client_item".equals(type)) {

        } else if ("get_client_item_success".equals(type)) {
            // This path only updates the counts. Unlike onOnlineDevices it doesn't store the list
            // in the clientItemList field, and it sends gatewayVersion < 2 as the is2G flag.
            ArrayList<ClientItemDT> clientItemList = (ArrayList<ClientItemDT>) message.data;
            if (clientItemList != null) {
                updateOnlineDevices(AppConfig.gatewayVersion < 2, clientItemList);
            }
        } else if ("NameEdit".equals(type)) {
            String name = (String) message.data;
            mGateWayName.setText(name);
        }else if("sysInfo".equals(type)){
            // The data field names the API shape and extra carries the matching DTO. "3.0" goes
            // through showSysInfo to fill the text and bars, while the other two shapes only
            // switch the warning rows.
            String bindType = (String) message.data;
            if ("3.0".equals(bindType)) {
                SystemInfo3DT info = (SystemInfo3DT) message.extra;
                showSysInfo(info.CPUUsage+"", info.MEMUsage+"", info.SysDuration+"");
            } else if ("2.0".equals(bindType)) {
                SystemInfoDT info = (SystemInfoDT) message.extra;
                updateRouterStatus(StringUtil.toInt(info.CpuPercent),StringUtil.toInt(info.MemPercent),StringUtil.toLong(info.SYSDuration));
            } else {
                CpuRamDuraDT info = (CpuRamDuraDT) message.extra;
                updateRouterStatus(StringUtil.toInt(info.CPUPercent),StringUtil.toInt(info.RamPercent),StringUtil.toLong(info.SYSDuration));
            }
        }else if("wifiInfo".equals(type)){
            // Maps the gateway version to a layout. A version above 3 uses "3.0", 2 or 3 uses
            // "2.0" (for example, version 3 ends up as "2.0"), and anything else uses "1.0".
            if (AppConfig.gatewayVersion > 3) {
                loadWifiInfo("3.0");
            } else if (AppConfig.gatewayVersion > 1) {
                loadWifiInfo("2.0");
            } else {
                loadWifiInfo("1.0");
            }
        }else if("APNum".equals(type)){
            // The cast unboxes an Integer, so data must be an Integer, and a null throws
            // NullPointerException.
            int apNum = (int) message.data;
            mTvApCount.setText(apNum+"");
        }else if("SPHY".equals(type)){
            // Always redraws with the "3.0" layout, which leaves out the 5G page while
            // AppConfig.sphyEnabled is true.
            loadWifiInfo("3.0");
        }else if("DownloadAPK".equals(type)){
            LogUtil.e("DownloadAPK");
            onDownloadApk();
        }
    }

    @Override
    protected void initData() {
        ((MainPresenter) presenter).checkToken();//token检验
        ((MainPresenter) presenter).getBannerData();//获取滚动广告数据
        // wifiAdapter is created here, and loadWifiInfo uses it. This must therefore run before
        // any Wi-Fi result or wifiInfo message comes in.
        initWifiViewPager();
        initWeatherData();
    }

    /**
     * EasyPermissions calls this method again once the permissions requested under the same
     * request code are granted. That's why it takes no arguments and checks the permission itself.
     */
    @AfterPermissionGranted(126)
    private void initWeatherData() {
        // Only fine location permission is checked here. Without it the weather area is hidden and
        // no weather request goes out.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            mRlTopMid.setVisibility(View.VISIBLE);
            ((MainPresenter) presenter).getWeather();
        } else {
            mRlTopMid.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick({R.id.iv_img_avatar, R.id.layout_gateway_setting, R.id.layout_device_manager,
            R.id.tv_user_phone, R.id.tv_bind_gateway, R.id.rl_gateway_status2,R.id.rl_wifi})
    public void onCardClick(View view) {
        switch (view.getId()) {
            // The avatar and the phone text both open the profile screen. On Lollipop and later
            // they use a scene transition bundle, which older versions lack.
            case R.id.iv_img_avatar://头像
            case R.id.tv_user_phone:
                //版本判断
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(new Intent(MainActivity.this, PersonActivity.class),
                            ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                } else {
                    navigateTo(PersonActivity.class);
                }

                break;
            case R.id.layout_device_manager://设备管理
                // clientItemList may be null here after retryDeviceInfo has cleared it, in which
                // case the extra is null.
                Intent intent = new Intent(this, OnlineDeviceActivity.class);
                intent.putExtra("clientItemList", clientItemList);
                Analytics.onEvent(this, "LB_ConnectedDevices_Click", "设备管理点击");
                // The device manager is started with request code 3000. onActivityResult only
                // passes the result on to the superclass.
                startIntentForResult(intent, 3000);
                break;
            case R.id.layout_gateway_setting://网关设置
                navigateTo(GatewayInfoActivity.class);
                Analytics.onEvent(this, "LB_GatewaySet_Click", "网关设置点击");
                break;
            case R.id.tv_bind_gateway://绑定按钮
                navigateTo(BindActivity.class);
                Analytics.onEvent(this, "LB_Bind_Click", "绑定按钮点击");
                break;
            case R.id.rl_gateway_status2://网关重启
                // The loading indicator stays up until onRebootResult hides it.
                showLoading();
                ((MainPresenter) presenter).rebootGateway();
                break;
            case R.id.rl_wifi://WiFi设置
                // The same version split as the wifiInfo message: versions above 3 get the newer
                // Wi-Fi menu.
                if (AppConfig.gatewayVersion > 3) {
                    navigateTo(WifiMenuActivity3.class);
                } else {
                    navigateTo(WifiMenuActivity.class);
                }
                Analytics.onEvent(this, "LB_Home_WiFiSet_Click", "WiFi点击");
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.iv_topology_icon, R.id.iv_tool_icon, R.id.iv_safe_icon})
    public void onIconTopRightImgClick(View view) {
        switch (view.getId()) {
            case R.id.iv_safe_icon://一键体检
                Analytics.onEvent(this, "LB_GatewayTJ_Click", "一键体检点击");
                navigateTo(SafeCenterActivity.class);
                break;
            case R.id.iv_tool_icon://工具箱
                Analytics.onEvent(this, "LB_HomeToolBox_Click", "工具箱点击");
                navigateTo(ToolboxActivity.class);
                break;
            case R.id.iv_topology_icon://拓扑图
                Analytics.onEvent(this, "LB_HomeDeviceMap_Click", "拓扑图点击");
                // onlineDevices is the filtered list from updateOnlineDevices. It is cast to
                // Serializable, which works because updateOnlineDevices always builds an
                // ArrayList, and it is null until the first device result.
                Intent intent1 = new Intent();
                intent1.putExtra("onlineDeviceArrayList", (Serializable) onlineDevices);
                intent1.setClass(this, Topology2Activity.class);
                startIntent(intent1);
            default:
                break;
        }
    }

    /**
     * The speed condition matches the one in onBindChecked that shows the speed rows. For example,
     * version 4 always polls, while version 2 polls only when AppConfig.wanRateInfo is set.
     */
    private void startTimers() {

        //每5秒请求上下行速率
        //3.0 版本有速率采样接口，低版本需判断接口是否存在
        if (AppConfig.gatewayVersion > 3 || (AppConfig.gatewayVersion > 1 && AppConfig.wanRateInfo != null)) {
            // Each tick only sends a request, and the answer arrives in onSpeedResult, which may
            // cancel this timer after repeated failures.
            speedTimer = DelayScheduler.interval(5 * 1000, new TimerSubscriber<Long>() {
                @Override
                public void onNext(Long aLong) {
                    LogUtil.d("请求上下行速率");
                    ((MainPresenter) presenter).getSpeed();
                }
            });
        }

        //每1分钟请求在线设备
        deviceTimer = DelayScheduler.interval(60 * 1000, new TimerSubscriber<Long>() {
            @Override
            public void onNext(Long aLong) {
                LogUtil.d("请求在线设备");
                ((MainPresenter) presenter).getOnlineDevices();
            }
        });


        //10 分钟定时获取系统信息
        gatewayTimer = DelayScheduler.interval(10 * 60 * 1000, new TimerSubscriber<Long>() {
            @Override
            public void onNext(Long aLong) {
                LogUtil.d("请求网关信息");
                ((MainPresenter) presenter).getSystemInfo();
            }
        });
    }

    protected MainPresenter buildPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public void onGatewayResult(boolean isSuccess, String data) {
        // The name is updated only when data is non-empty, so a blank result keeps the previous
        // name.
        hideLoading();

        if (isSuccess) {
            if (!StringUtil.isEmpty(data)) {
                mGateWayName.setText(data);
                mGateWayName.setVisibility(View.VISIBLE);
            }
            mRefreshLayout.setVisibility(View.VISIBLE);
            mRlNoBand.setVisibility(View.GONE);
            rl_no_data.setVisibility(View.GONE);
            mIvSafe.setEnabled(true);
            mIvTool.setEnabled(true);
            mIvTopology.setEnabled(true);
        } else {
            showNoBand();
        }
    }

    /**
     * Used both for the unbind message and for a failed gateway result. The speed rows are hidden
     * too, and the top icons are disabled so that pages needing a gateway can't open.
     */
    public void showNoBand() {
        mRefreshLayout.setVisibility(View.GONE);
        rl_no_data.setVisibility(View.GONE);
        mRlUpSpeed.setVisibility(View.GONE);
        mRlDownSpeed.setVisibility(View.GONE);
        mRlNoBand.setVisibility(View.VISIBLE);
        mIvSafe.setEnabled(false);
        mIvTool.setEnabled(false);
        mIvTopology.setEnabled(false);
        mGateWayName.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onGatewayListFailed(boolean bindAfterRetry) {
        hideLoading();
        // reDataClick reads this source to send getGatewayList again.
        currentDataSource = "GateWay";
        mRefreshLayout.setVisibility(View.GONE);
        rl_no_data.setVisibility(View.VISIBLE);
        mIvSafe.setEnabled(false);
        mIvTool.setEnabled(false);
        mIvTopology.setEnabled(false);
        // The flag picks the message and analytics event: a retry that got an empty answer versus
        // a plain failure.
        if (bindAfterRetry) {
            tips_no_data.setText(getResources().getString(R.string.get_bind_serverurl_fail));
            Analytics.onEvent(this, "LB_GetGatewayList_NULL_Failed", "获取网关列表空返回");
        } else {
            tips_no_data.setText(getResources().getString(R.string.get_bind_info_fail));
            Analytics.onEvent(this, "LB_GetGatewayList_Failed", "获取网关列表失败");
        }
    }

    @Override
    public void showContent() {
        hideLoading();
        mRefreshLayout.setVisibility(View.VISIBLE);
        rl_no_data.setVisibility(View.GONE);
        mIvSafe.setEnabled(true);
        mIvTool.setEnabled(true);
        mIvTopology.setEnabled(true);
    }

    @Override
    public void onReverseTriggerFailed(boolean isNull) {
        hideLoading();
        // reDataClick reads this source to call getServerUrl(true).
        currentDataSource = "ReverseTrigger";
        mRefreshLayout.setVisibility(View.GONE);
        rl_no_data.setVisibility(View.VISIBLE);
        mIvSafe.setEnabled(false);
        mIvTool.setEnabled(false);
        mIvTopology.setEnabled(false);
        if (isNull) {
            tips_no_data.setText(getResources().getString(R.string.reversetrigger_empty));
            Analytics.onEvent(this, "LB_GetServerURL_NULL_Failed", "反向触发空返回");
        } else {
            tips_no_data.setText(getResources().getString(R.string.reversetrigger_fail));
            Analytics.onEvent(this, "LB_GetServerURL_Failed", "反向触发失败");
        }
    }

    @OnClick(R.id.tv_re_login)
    public void reDataClick(View view) {
        // The loading indicator shows first, and the matching failure or success callback hides
        // it.
        showLoading();
        if (currentDataSource.equals("GateWay")) {
            ((MainPresenter) presenter).getGatewayList();
        } else if (currentDataSource.equals("ReverseTrigger")) {
            ((MainPresenter) presenter).getServerUrl(true);
        }
    }

    @Override
    public void showBanner(final ArrayList<?> banners, final BannerDT banner) {
        mMsgCterViewpager.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new NetworkImageHolderView();
            }
        }, banners).setPageIndicator(new int[]{R.drawable.page_indicator_small, R.drawable.page_indicator_big})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // With no BannerData source, clicks are ignored.
                        if (banner == null) {
                            return;
                        }
                        String urlPath = banner.BannerData.bannerUrlList.get(position);
                        LogUtil.d("你点击了--" + urlPath);
                        Analytics.onEvent(MainActivity.this, "LB_HomeBanner_Click", "banner点击");
                        // The banner's type decides the target: type 1 opens the in-app WebView,
                        // any other the external browser. Either way the URL comes from
                        // bannerUrlList at the same position, so the lists must line up by index.
                        Integer type = banner.BannerData.bannerUrlParamTypeList == null ? null : banner.BannerData.bannerUrlParamTypeList.get(position);
                        // A null type list or entry counts the same as a type other than 1.
                        if (type == null || type != 1) {//第二种用法，直接是url的形式
                            /*跳浏览器*/
                            try {
                                openBrowser(urlPath);
                            } catch (ActivityNotFoundException e) { //手机未安装浏览器异常捕获
                                ToastUtil.show(MainActivity.this, "手机未安装浏览器");
                            }
                        } else {//第一种用法
                            openWebView(urlPath);
                        }
                    }
                });
    }

    /**
     * Sends an ACTION_VIEW intent. If no app can handle the URL, startActivity throws
     * ActivityNotFoundException, which the banner listener catches.
     */
    private void openBrowser(String url) {
        Intent action = new Intent();
        action.setAction("android.intent.action.VIEW");
        action.setData(Uri.parse(url));
        startActivity(action);
    }


    private void openWebView(String url2) {
        Intent intent = new Intent();
        // Uses the "UrlPath" extra key, the same key showFaq uses for ProblemActivity.
        intent.putExtra("UrlPath", url2);
        intent.setClass(MainActivity.this, WebViewActivity.class);
        startIntent(intent);
    }

    @Override
    public void showFaq(final ArrayList<FaqItem> faqItems) {
        // The titles list runs parallel to faqItems, so a clicked position picks the matching
        // item's URL. A null faqItems throws in the loop, and an empty one leaves the banner with
        // no pages.
        final List<String> titles = new ArrayList<>();
        for (FaqItem info : faqItems) {
            titles.add(info.title);
        }
        mFaqBarViewpager.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new NetworkTextHolderView();
            }
        }, titles).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Analytics.onEvent(MainActivity.this, "LB_HomeFAQ_Click", "FAQ点击");
                String url2 = faqItems.get(position).urlPath;
                Intent intent = new Intent();
                intent.putExtra("UrlPath", url2);
                intent.setClass(MainActivity.this, ProblemActivity.class);
                startIntent(intent);
            }
        }).setPointViewVisible(false);
    }


    /**
     * Each measure switches its own warning row, and any one of them switches the whole card.
     * Example: with cpu 95, mem 40 and duration 700000, the CPU row shows, the RAM row hides,
     * hours2 shows, and the abnormal card replaces the normal one.
     */
    private void updateRouterStatus(int cpu,int mem,long duration){
        boolean abnormalFlag=false;
        if (cpu>cpuThreshold){//cpu使用率超过阈值
            abnormalFlag = true;
            rl_cpu2.setVisibility(View.VISIBLE);
        }else {
            rl_cpu2.setVisibility(View.GONE);
        }
        if (mem>ramThreshold){//内存使用率超过阈值
            abnormalFlag = true;
            rl_ram2.setVisibility(View.VISIBLE);
        }else {
            rl_ram2.setVisibility(View.GONE);
        }
        // The uptime is compared in seconds, so it must already be in seconds when it arrives
        // here.
        if (duration > 604800) {//网关运行时间大于7天
            abnormalFlag = true;
            rl_gateway_hours.setVisibility(View.GONE);
            rl_gateway_hours2.setVisibility(View.VISIBLE);
        }else {
            rl_gateway_hours.setVisibility(View.VISIBLE);
            rl_gateway_hours2.setVisibility(View.GONE);
        }
        if (abnormalFlag){
            rl_gateway_status.setVisibility(View.GONE);
            rl_gateway_status2.setVisibility(View.VISIBLE);
        }else {
            rl_gateway_status.setVisibility(View.VISIBLE);
            rl_gateway_status2.setVisibility(View.GONE);
        }
    }

    /** 获取网关运行状态（cpu，内存,运行时间） */
    @Override
    public void onCpuRamDuration(CpuRamDuraDT info) {
        updateRouterStatus(StringUtil.toInt(info.CPUPercent),StringUtil.toInt(info.RamPercent),StringUtil.toLong(info.SYSDuration));
    }

    @Override
    public void onSystemInfo(SystemInfoDT info) {
        updateRouterStatus(StringUtil.toInt(info.CpuPercent),StringUtil.toInt(info.MemPercent),StringUtil.toLong(info.SYSDuration));
    }

    @Override
    public void onSystemInfo3(SystemInfo3DT systemInfo3DT) {
        // Numbers are turned into strings so that the "3.0" path shares showSysInfo with the
        // sysInfo message.
        showSysInfo(systemInfo3DT.CPUUsage+"", systemInfo3DT.MEMUsage+"", systemInfo3DT.SysDuration+"");
    }

    /**
     * Takes strings and parses them to int for the thresholds and bars. Shown values below 1 are
     * raised to "1", but the bars and thresholds use the parsed value. For example, "0" shows as
     * "1%" while the bar sits at 0.
     */
    public void showSysInfo(String cpuData, String ramData, String runTimeData) {
        int routerCpu = StringUtil.toInt(cpuData);
        int routerRam = StringUtil.toInt(ramData);
        if (routerCpu < 1) cpuData = "1";
        if (routerRam < 1) ramData = "1";
        // splitDuration must return at least three entries, read as day, hour and minute.
        List<String> list = TimeUtil.splitDuration(runTimeData);

        //根据阈值处理警告
        updateRouterStatus(routerCpu,routerRam,StringUtil.toLong(runTimeData));
        //warn
        router_cpu.setText(cpuData + "%");
        progressBar2.setProgress(routerCpu);
        router_ram.setText(ramData + "%");
        progressBar1.setProgress(routerRam);
        tv_run_time_day.setText(list.get(0));
        tv_run_time_hour.setText(list.get(1));
        tv_run_time_minutes.setText(list.get(2));
        //warn2
        router_cpu2.setText(cpuData + "%");
        progressBar4.setProgress(routerCpu);
        router_ram2.setText(ramData + "%");
        progressBar3.setProgress(routerRam);
        tv_run_time_day2.setText(list.get(0));
        tv_run_time_hour2.setText(list.get(1));
        tv_run_time_minutes2.setText(list.get(2));

    }

    @Override
    public void onWifiInfoV1() {
        loadWifiInfo("1.0");
    }

    @Override
    public void onWifiInfoV2(int code) {
        // The result code is ignored, and the Wi-Fi pages are redrawn from the cached AppConfig
        // info.
        loadWifiInfo("2.0");
    }

    @Override
    public void onWifiInfoV3(boolean is2G) {
        // Only the 2.4G result triggers a redraw, and a 5G result on its own does not.
        if (is2G) {
            loadWifiInfo("3.0");
        }
    }

    @Override
    public void onLoading() {
        showLoading();
    }

    private void initWifiViewPager() {
        // A placeholder WifiInfo3DT gives the pager one page before real data arrives. The raw
        // List lets the adapter hold the different DTO types each API version uses.
        List list = new ArrayList<>();
        list.add(new WifiInfo3DT("", false, -1, ""));
        wifiAdapter = new ViewPagerAdapter(list, 3);
        mWifiViewpager.setAdapter(wifiAdapter);
        mWifiViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentWifiPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        wifiAdapter.setListener(new ViewPagerAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View v) {
                switch (v.getId()) {
                    case R.id.img_wifi_switch://wifi开关
                        ((MainPresenter) presenter).toggleWifi(wifiAdapter.type, currentWifiPage);
                        break;
                    case R.id.rl_high:
                        ((MainPresenter) presenter).setWifiPower(100, wifiAdapter.type, currentWifiPage);
                        break;
                    case R.id.rl_mid:
                        ((MainPresenter) presenter).setWifiPower(80, wifiAdapter.type, currentWifiPage);
                        break;
                    case R.id.rl_low:
                        ((MainPresenter) presenter).setWifiPower(60, wifiAdapter.type, currentWifiPage);
                        break;
                    // Sends the current power back again. Type 3 reads PowerValue from the first
                    // Properties entry and converts it with WifiPowerManager, where the flag is
                    // true for the 5G page. Older types send the parsed MaxPowerValue string. If
                    // the band info is missing, nothing is sent.
                    case R.id.rl_cq:
                        if (wifiAdapter.type == 3) {
                            int currentPower = 0;
                            if (currentWifiPage == 0) {
                                if (AppConfig.wifi2GInfo3 == null) {
                                    return;
                                }
                                currentPower = AppConfig.wifi2GInfo3.Properties.get(0).PowerValue;
                                currentPower = WifiPowerManager.getInstance().convertPower(currentPower,false);
                            } else {
                                if (AppConfig.wifi5GInfo3 == null) {
                                    return;
                                }
                                currentPower = AppConfig.wifi5GInfo3.Properties.get(0).PowerValue;
                                currentPower = WifiPowerManager.getInstance().convertPower(currentPower,true);
                            }
                            ((MainPresenter) presenter).setWifiPower(currentPower, wifiAdapter.type, currentWifiPage);
                        } else {
                            String maxPower = "";
                            if (currentWifiPage == 0) {
                                if (AppConfig.wifi2GInfo == null) {
                                    return;
                                }
                                maxPower = AppConfig.wifi2GInfo.MaxPowerValue;
                            } else {
                                if (AppConfig.wifi5GInfo == null) {
                                    return;
                                }
                                maxPower = AppConfig.wifi5GInfo.MaxPowerValue;
                            }
                            ((MainPresenter) presenter).setWifiPower(StringUtil.toInt(maxPower), wifiAdapter.type, currentWifiPage);
                        }

                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onWifiInfoLoaded(String bindType) {
        // The loading indicator is hidden before the redraw, because this callback ends the
        // request that onLoading announced.
        hideLoading();
        loadWifiInfo(bindType);
    }

    /**
     * Builds one entry per band, with 2.4G first so that page 0 always maps to the 2G info. In
     * "3.0", the 5G page is left out while sphyEnabled is true: two bands give two pages and a
     * visible indicator, but sphy leaves one page and hides it. In "2.0" the 2G entry is added
     * even when it is null.
     */
    public void loadWifiInfo(String bindType) {
        if ("3.0".equals(bindType)) {
            List list = new ArrayList<>();
            if (AppConfig.wifi2GInfo3 != null) {
                list.add(AppConfig.wifi2GInfo3.Properties.get(0));
            }
            if (AppConfig.wifi5GInfo3 != null && !AppConfig.sphyEnabled) {
                list.add(AppConfig.wifi5GInfo3.Properties.get(0));
            }
            updateIndicator(list.size());
            wifiAdapter.setData(list, 3);
        } else if ("2.0".equals(bindType)) {
            List list = new ArrayList<>();
            list.add(AppConfig.wifi2GInfo);
            if (AppConfig.wifi5GInfo != null) {
                list.add(AppConfig.wifi5GInfo);
            }
            updateIndicator(list.size());
            wifiAdapter.setData(list, 2);
        } else {
            List list = new ArrayList<>();
            list.add(AppConfig.wifi2GInfo);
            updateIndicator(list.size());
            wifiAdapter.setData(list, 1);
        }

        // The indicator is attached after setData so that it counts the new pages.
        indicator.setViewPager(mWifiViewpager);
    }

    private void updateIndicator(int size) {
        // A single page needs no dots, so the indicator is hidden (INVISIBLE keeps its layout
        // space).
        if (size > 1) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onWifiSetResult(int code) {
        // The result code isn't shown to the user; this only ends the loading state.
        hideLoading();
    }

    @Override
    public void onWifiSwitchResult(boolean is2GOn, boolean is5GOn, String error) {
        // Redraws with the "3.0" layout only when both bands report on, and the error text isn't
        // shown.
        if (is2GOn && is5GOn) {
            loadWifiInfo("3.0");
        }

    }

    @Override
    public void onSpeedResult(boolean success, String receiveSpeed, String sendSpeed, String error) {
        if (!success) {
            // This error sends the request again at once, without counting toward maxRetry.
            if ("wan rate data is null".equals(error)) {
                ((MainPresenter) presenter).getSpeed();
            } else {
                speedRetryCount++;
                LogUtil.w("getSpeed 失败重试次数：" + speedRetryCount);
                // Any other error retries after 2 s until speedRetryCount reaches maxRetry. Then
                // the counter resets and the periodic speed timer is cancelled until startTimers
                // runs again on resume or after a bind check.
                if (speedRetryCount < maxRetry) {
                    DelayScheduler.delay(2000, new ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            ((MainPresenter) presenter).getSpeed();
                        }
                    });
                } else {
                    speedRetryCount = 0;
                    DelayScheduler.cancel(speedTimer);
                }
            }

        } else {
            // A success resets the counter, so only failures in a row can stop the timer.
            speedRetryCount = 0;
            showSpeed(receiveSpeed, sendSpeed);
        }
    }

    @Override
    public void onTokenChecked(boolean checkSuccess, LoginDT data) {
        hideLoading();
        if (checkSuccess) {
            if (data != null) {
                // A null data object leaves the shown name unchanged, and an empty mobile_name
                // shows the default underline text.
                mTvUserName.setText(StringUtil.isEmpty(data.mobile_name) ? getText(R.string.default_underline) : data.mobile_name);
            }
        } else {
            tokenCheckCount++;
            // Both dialogs use tag 4014, and their data string tells onCallback whether to check
            // again or go to login.
            if (tokenCheckCount < 2) {
                TipsDialog.show(4014L, "", "checkToken1", getSupportFragmentManager());

            } else {
                Analytics.onEvent(this, "LB_CheckToken_Failed_net", "登陆网络异常");
                TipsDialog.show(4014L, "", "checkToken2", getSupportFragmentManager());
            }
        }
    }

    @Override
    public void onCallback(long tag, boolean isOk, Object data) {
        super.onCallback(tag, isOk, data);
        // data is the third argument passed to TipsDialog.show, so only the checkToken strings
        // start an action here. Other tags go to the superclass only.
        if (tag == 4014L) {
            String type = (String) data;
            if ("checkToken1".equals(type)) {
                showLoading();
                ((MainPresenter) presenter).checkToken();
            } else if ("checkToken2".equals(type)) {
                toLogin();
            }
        }
    }

    @Override
    public void onApDevices(boolean success, ArrayList<IntelDeviceDT> devices) {
        // A failure or a null list keeps the previous AP count on screen.
        if (success && devices != null) {
            mTvApCount.setText(devices.size() + "");
        }
    }

    @Override
    public void onOnlineDevices(boolean success, boolean is2G, ArrayList<ClientItemDT> clientItemList, String data) {
        if (success) {
            // A successful answer with a null list counts as a failure and goes into the same
            // retry path.
            if (clientItemList != null) {
                deviceRetryCount = 0;
                this.clientItemList = clientItemList;
                updateOnlineDevices(is2G, clientItemList);
            } else {
                retryDeviceInfo();
            }
        } else {
            LogUtil.e("GetOnlineDevice---Failed:" + data);
            retryDeviceInfo();
        }
    }

    /**
     * Skips devices whose InternetAccess is "0". When is2G is true it counts all the others, and
     * otherwise only those with Active == 1. For example, with the items (InternetAccess "0"),
     * (InternetAccess "1", Active 1) and (InternetAccess "1", Active 0), the count is 2 when is2G
     * is true and 1 when it is false.
     */
    private void updateOnlineDevices(boolean is2G, ArrayList<ClientItemDT> clientItemList) {
        // A new list is built on every call, so the topology screen gets the latest snapshot.
        onlineDevices = new ArrayList<>();
        for (int i = 0; i < clientItemList.size(); i++) {
            ClientItemDT clientItemDT = clientItemList.get(i);
            if ("0".equals(clientItemDT.InternetAccess)) {
                continue;
            }
            if (is2G) {
                onlineDevices.add(clientItemDT);
            } else {
                if (clientItemDT.Active == 1) {
                    onlineDevices.add(clientItemDT);
                }
            }
        }
        LogUtil.d("在线设备数量为：" + onlineDevices.size());
        mTvCurOLDVCount.setText(String.valueOf(onlineDevices.size()));
    }


    private void retryDeviceInfo() {
        deviceRetryCount++;
        LogUtil.d("getDeviceInfo 失败重试次数：" + deviceRetryCount);
        // The device manager gets a null list after any failure, instead of a list that may be out
        // of date.
        if (clientItemList != null) {
            clientItemList.clear();
            clientItemList = null;
        }
        // Follows the same count as the speed retry: after maxRetry failures in a row the
        // one-minute device timer is cancelled until startTimers runs again.
        if (deviceRetryCount < maxRetry) {
            DelayScheduler.delay(2000, new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    ((MainPresenter) presenter).getOnlineDevices();
                }
            });
        } else {
            deviceRetryCount = 0;
            DelayScheduler.cancel(deviceTimer);
        }

    }


    @Override
    public void showWeather(WeatherInfo data) {
        if (data != null) {
            mRlTopMid.setVisibility(View.VISIBLE);
            // data.data must not be null, and forecast needs at least one entry, because only the
            // first entry's type is shown.
            mTvTemp.setText(data.data.wendu + "℃");
            mTvWeather.setText(data.data.forecast.get(0).type);
            mTvAqiValue.setText(StringUtil.formatAqi(data.data.aqi));
            mTvCity.setText(data.data.city + "市");
        } else {
            mTvTemp.setText(getString(R.string.default_underline));
            mTvWeather.setText(getString(R.string.default_underline));
            mTvAqiValue.setText(getString(R.string.default_underline));
            mTvCity.setText(getString(R.string.default_underline));
            mRlTopMid.setVisibility(View.INVISIBLE);
        }
    }

    private void showSpeed(String receiceSpeed, String sendSpeed) {
        // If either speed is missing, neither label changes, so the last known pair stays
        // together.
        if (receiceSpeed == null || sendSpeed == null) {
            return;
        }

        mTvUpLoadSpeed.setText(sendSpeed);
        mTvDownSpeed.setText(receiceSpeed);
    }

    @Override
    public void onDownloadFailed(int code) {
    }

    @Override
    public void onNewVersion(VersionCheckDT info, boolean isForce) {
        // Tag 2900 marks a forced update and 2901 an optional one. The downloader is created only
        // on the optional path, because only onConfirm for 2901 uses it.
        if (isForce) {
            showConfirm(2900L, getString(R.string.new_mandatory_version_update));
        } else {
            showConfirm(2901L, getString(R.string.new_optional_version_update));
            updateDownloader=DownloadHelper.getInstance(MainActivity.this);
        }
    }

    private void showConfirm(long dialogId, String title) {
        // Opening a dialog fragment on a finishing activity is skipped.
        if (isFinishing()) {
            return;
        }

        // While a confirm dialog is added, new requests are ignored, even ones with another tag.
        // So at most one update prompt is shown.
        if (confirmDialog == null || !confirmDialog.isAdded()) {
            confirmDialog = ConfirmDialog.show(dialogId, title, getSupportFragmentManager());
        }
    }

    @Override
    public void onProgressVisible(boolean show) {

    }

    @Override
    public void onProgressChanged(int show) {

    }

    private void showDownloadDialog(String urlPath) {
        try {
            // Tag 2902 marks the progress dialog. While it is showing, the user gets a toast
            // instead of a second download.
            if (ProgressDialog.isShowing(getSupportFragmentManager())) {
                ToastUtil.show(this, getResources().getString(R.string.is_downloading));
            } else {
                ProgressDialog.show(2902L, urlPath, getSupportFragmentManager());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfirm(long dialogId, boolean isOk) {
        if (dialogId == 2900L) {
            if (isOk) {
                // If there is no cached version info, a fresh version check is started instead of
                // a download.
                VersionCheckDT versionInfo = UpdateManager.VersionCache.getVersionInfo();
                if (versionInfo != null) {
                    showDownloadDialog(versionInfo.getDownload_url());
                } else {
                    UpdateManager.VersionCache.requestVersion();
                }
            } else {
                // Declining a forced update closes the activity and ends the process.
                ToastUtil.show(this, "取消更新将退出应用");
                finish();
                System.exit(0);
            }
        }else if(dialogId==2901L){
            if (isOk){
                VersionCheckDT versionInfo=UpdateManager.VersionCache.getVersionInfo();
                if (versionInfo!=null){
                    // An earlier download from this screen is cancelled so that only one APK
                    // download runs, and the new id is kept for the next time.
                    if (downloadId!=0){
                        updateDownloader.cancel(downloadId);
                    }
                    downloadId= updateDownloader.download(versionInfo.getDownload_url(),"","");
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        startBannerTurning();
        LogUtil.d("MainActivity:onResume");
        // isBind holds the result of the last loadBindState. On the first resume it is still
        // false, so onBindChecked starts the timers instead.
        if (isBind) {
            startTimers();
        }
    }

    private void startBannerTurning() {
        // The null check covers the case where views aren't bound. The message banner turns every
        // 5 s and the FAQ bar every 4 s.
        if (mMsgCterViewpager != null && mFaqBarViewpager != null) {
            mMsgCterViewpager.startTurning(5000);
            mFaqBarViewpager.startTurning(4 * 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d("MainActivity-----------onPause");
        // Banners and polling stop whenever the screen leaves the foreground, and onResume starts
        // both again.
        stopBannerTurning();
        cancelTimers();

    }

    private void cancelTimers() {
        DelayScheduler.cancel(speedTimer);
        DelayScheduler.cancel(deviceTimer);
        DelayScheduler.cancel(gatewayTimer);
    }

    private void stopBannerTurning() {
        if (mMsgCterViewpager != null && mFaqBarViewpager != null) {
            mMsgCterViewpager.stopTurning();
            mFaqBarViewpager.stopTurning();
        }
    }

    /**
     * Written by loadBindState and cleared by the unbind message. onResume reads it to decide
     * whether to poll.
     */
    public boolean isBind = false;

    @Override
    public void onBindChecked() {
        // Reads the bind state before anything depends on it. The speed rows are shown under the
        // same condition startTimers uses for speed polling.
        loadBindState();
        if (isBind) {
            int type = 0;
            if (AppConfig.gatewayVersion > 3 || (AppConfig.gatewayVersion > 1 && AppConfig.wanRateInfo != null)) {
                type = 1;
            }
            mRlUpSpeed.setVisibility(type != 0 ? View.VISIBLE : View.GONE);
            mRlDownSpeed.setVisibility(type != 0 ? View.VISIBLE : View.GONE);
            startTimers();
        }
    }

    @Override
    public void onRebootResult(boolean success) {
        hideLoading();
        // A failed reboot only hides the loading indicator.
        if (success) {
            ToastUtil.show(this, "网关重启");
        }
    }

    /**
     * Counts as bound only when the "isBind" preference is true and "SERVERURL1" is non-empty. For
     * example, a true flag with an empty URL gives false.
     */
    private void loadBindState() {
        boolean isBind = PrefUtil2.getBoolean("isBind", false);
        String serverUrl = PrefUtil2.getString("SERVERURL1", "");
        if (isBind && !TextUtils.isEmpty(serverUrl)) {
            this.isBind = true;
        } else {
            this.isBind = false;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        ((MainPresenter) presenter).destroy();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
