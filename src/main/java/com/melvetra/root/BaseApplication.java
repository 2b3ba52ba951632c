/*
 * Process-wide setup: onCreate initialises preferences, the static instance and context, the
 * router database helper and the analytics, cloud, TV and gateway SDKs, then wraps the default
 * crash handler. Static getters hand the context, instance, helper and preferences to code that
 * has no Activity, and they return null before onCreate. BaseActivity registers each screen here
 * as a weak reference, and finishAllActivities, exit and exitApp walk that list to close them.
 * Other methods store and look up gateways through the helper, list DLNA renderers and seed the
 * fixed list of gateway tools.
 */
package com.melvetra.root;

import com.garrevan.lib.CloudApplication;
import com.torsazo.itv.application.Launcher;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.baidu.mobstat.StatService;
import com.ixradex.vip.WifiUtil;
import com.getui.gis.sdk.GInsightManager;
import com.cn21.sdk.ecloud.netapi.ECloudServiceFactory;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.ctc.itv.yueme.http.client.HttpClientInit;
import com.smart.db.DbQuery;
import com.smart.db.Logger;
import com.smart.operation.init.LoginOperation;
import com.smart.operation.setup.SdkInitializer;
import com.meldelin.ipcplatform.facade.util.TWApplication;
import com.umeng.analytics.MobclickAgent;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.AppItem;
import com.melvetra.bean.router.GateWayDeviceDT;
import com.melvetra.database.RouterDbHelper;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ScreenUtils;
import com.melvetra.utils.SharePrefUtils;

import org.fourthline.cling.model.meta.Device;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;


public class BaseApplication extends Application {

    private static Context appContext;
    private static BaseApplication instance;
    // The platform's handler, taken before any start installs its own, so that a second start does
    // not wrap the handler of the first.
    private static final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * Filled by BaseActivity.onCreate; weak references let destroyed screens be garbage-collected.
     */
    private List<WeakReference<Activity>> activities = new LinkedList<>();
    /**
     * Created once in onCreate; null before that.
     */
    private static RouterDbHelper helper;
    /** The TV proxy service once bound; the old-line tab screen adds its TV tab only then. */
    public static com.ctc.melvetra.itv.aidl.service.IProxyTVService proxyTVService;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Preferences, the static instance and the context are set before the SDK inits;
        // initBroadLinkSdk, for one, passes appContext.
        SharePrefUtils.init(this);
        instance = this;
        appContext = this;
        ScreenUtils.init(this);
        // The e-cloud SDK's keys and context (transfer records and usage reports read it).
        ECloudServiceFactory.get().init(this, "YOUR_ECLOUD_APP_KEY", "YOUR_ECLOUD_APP_SECRET");

        // The guard keeps a helper that already exists.
        if (helper == null) {
            helper = RouterDbHelper.getInstance(BaseApplication.this);
        }

        LogUtils.info("tags", "BaseApplication");
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this,
                AppConfig.umengAppKey, "Umeng", MobclickAgent.EScenarioType.E_UM_NORMAL));
        StatService.autoTrace(this, true, true);
        WifiUtil.init(this);
        TWApplication.init(this, "portal_China");
        CloudApplication.init(this);
        // The second front-end's HTTP client (its user agent), as TywgApplication sets it up.
        HttpClientInit.init(this);
        // The TV box screens' context, as their own Application (Launcher) sets it.
        Launcher.mContext = this;
        // The TV proxy service, bound as the old line's startTVService binds it.
        new Thread(new com.smart.router.root.TvServiceRunnable(this)).start();
        // Wraps the platform's handler: uncaught exceptions are printed, then passed on to the
        // platform's crash handling.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                ex.printStackTrace();
                if (previousHandler != null) {
                    previousHandler.uncaughtException(thread, ex);
                }
            }
        });
        // Both SDK inits run synchronously on the main thread during startup.
        initOperationSdk();
        initBroadLinkSdk();
        LogUtils.error("end baseapp");
        Logger.enabled = false;

        GInsightManager.getInstance().init(getApplicationContext(), "YOUR_GETUI_APP_ID");


    }



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before onCreate, so classes in the secondary dex files
        // can be loaded on platforms without built-in multidex.
        MultiDex.install(this);
    }

    public void addActivity(WeakReference<Activity> activity) {
        activities.add(activity);
    }

    public void finishAllActivities() {
        for (WeakReference<Activity> activity : activities) {
            LogUtils.info("tags", "<<<<-" + activity + "--" + activity.get());
            // Skips references already cleared and screens already finishing; the entries stay in
            // the list afterwards.
            if (activity.get() != null && !activity.get().isFinishing()) {
                activity.get().finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

    public static Context getContext() {
        return appContext;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static boolean isDebuggable() {
        // True when the FLAG_DEBUGGABLE bit is set; onCreate must have set the context first.
        return (0 != (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    /** The app's settings store ("share_name", SharePrefUtils' file), as the older screens read it. */
    public static SharedPreferences getShares() {
        return appContext.getSharedPreferences("share_name", MODE_PRIVATE);
    }

    public static RouterDbHelper getHelper() {
        return helper;
    }

    /**
     * Returns the same instance as getInstance.
     */
    public static BaseApplication getIntance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The gateway saved for the user (the "mobile_name" preference), or null.
     */
    public GateWayDeviceDT.GateWayList getRouterAppData(String userName) {
        return helper.queryGateway(userName);
    }

    public GateWayDeviceDT.GateWayList findGateway(String userName) {
        return getRouterAppData(userName);
    }

    /**
     * Returns the helper's result unchanged.
     */
    public int saveGateway(GateWayDeviceDT.GateWayList gateway) {
        return helper.saveGateway(gateway);
    }

    /**
     * The DLNA renderers found on this network so far (the search runs on from the first call),
     * as the home storage's push lists them.
     */
    public List<Device> searchRenderDevice() {
        // DiscoveryManager.init runs on every call, but start runs only while discovery is not yet
        // running. Each known renderer becomes a new Device built from its IP address and friendly
        // name, in a fresh list on each call.
        DiscoveryManager.init(this);
        DiscoveryManager discovery = DiscoveryManager.getInstance();
        if (!discovery.isStarted()) {
            discovery.start();
        }
        List<Device> devices = new ArrayList<>();
        for (ConnectableDevice renderer : discovery.getAllDevices().values()) {
            devices.add(new Device(renderer.getIpAddress(), renderer.getFriendlyName()));
        }
        return devices;
    }

    /**
     * Leaves the app: every open screen is finished.
     */
    public void exit() {
        finishAllActivities();
    }

    public void exitApp() {
        exit();
    }

    /**
     * Builds 15 fixed gateway tool entries, each with its id negated as the third field (id 5
     * gives "-5") and two icon names, and passes them to DbQuery.insertAll in this order.
     */
    public void initAppList() {
        List<AppItem> itemList = new ArrayList<>();

        itemList.add(new AppItem(5, "公共WiFi", "-5", 1, 0, 0, "", 0,
                "gw_pwifi", "gw_pwifi2"));
        itemList.add(new AppItem(2, "我的WiFi", "-2", 1, 1, -1, "", 0,
                "gw_my_wifi", "gw_my_wifi2"));
        itemList.add(new AppItem(9, "绿色节能", "-9", 1, 1, 0, "", 0, "gw_green_power",
                "gw_green_power2"));
        itemList.add(new AppItem(3, "网关指示灯", "-3", 1, 1, 0, "", 0, "gw_pilot_lamp",
                "gw_pilot_lamp2"));
        itemList.add(new AppItem(15, "访客WiFi", "-15", 1, 0, 0, "", 0,
                "gw_visitor_wifi", "gw_visitor_wifi2"));
        itemList.add(new AppItem(16, "定时重启", "-16", 1, 0, 0, "", 0,
                "gw_regular_reboot", "gw_regular_reboot2"));
        itemList.add(new AppItem(4, "一键测速", "-4", 1, 0, 0, "", 0,
                "gw_key_to_speed", "gw_key_to_speed2"));
        itemList.add(new AppItem(6, "网关重启", "-6", 1, 1, 0, "", 0, "gw_reload",
                "gw_reload2"));
        itemList.add(new AppItem(7, "宽带报障", "-7", 1, 1, 0, "", 0, "gw_band_fixed",
                "gw_band_fixed2"));
        itemList.add(new AppItem(8, "网关名称修改", "-8", 0, 1, 0, "", 0, "gw_name_edit",
                "gw_name_edit2"));
        itemList.add(new AppItem(11, "网关休眠", "-11", 0, 1, 0, "", 0, "gw_sleep",
                "gw_sleep2"));
        itemList.add(new AppItem(12, "网关解绑", "-12", 0, 1, 0, "", 0, "gw_unbind",
                "gw_unbind2"));
        itemList.add(new AppItem(13, "设备信息", "-13", 0, 1, 0, "", 0, "gw_info",
                "gw_info2"));
        itemList.add(new AppItem(14, "应用中心", "-14", 0, 1, 0, "", 0,
                "gw_application", "gw_application2"));
        itemList.add(new AppItem(20, "列表管理", "-20", 1, 1, 0, "", 0,
                "gw_smart_app_list_manage", "gw_smart_app_list_manage2"));

        LogUtils.info("insertAll-----------------------------");
        DbQuery.insertAll(itemList);
    }


    private void initOperationSdk() {
        // Runs the login operation synchronously and only logs its result.
        LogUtils.info("dawn", "application hufu sdk init result = " + new LoginOperation(this).operation());
    }

    private void initBroadLinkSdk() {
        // Relies on appContext, which onCreate sets before calling this.
        new SdkInitializer(appContext).init();
        LogUtils.info("dawn", "application init broad link new sdk");
    }

}
