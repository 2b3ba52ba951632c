/*
 * Holds process-wide state. On creation it publishes itself and its context through static
 * accessors, opens and closes the local database, and starts the web-service client, the HTTP
 * client, the analytics SDKs and the push SDKs in a fixed order. It also keeps weak references to
 * activities that register themselves, so finishAllActivities can close every one that is still
 * alive. The static accessors return null until onCreate has run.
 */
package com.ctc.itv.yueme;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.multidex.MultiDex;

import com.baidu.mobstat.StatService;
import com.ctc.itv.yueme.config.AppConfig2;
import com.ctc.itv.yueme.util.DbHelper;
import com.ctc.itv.yueme.util.LogUtil;
import com.ctc.itv.yueme.util.SdkInitHelper;
import com.ctc.itv.yueme.http.client.HttpClientInit;
import com.ctc.itv.yueme.http.webservice.ApiClient;
import com.ctc.itv.yueme.service.MsgIntentService;
import com.ctc.itv.yueme.service.MsgPushService;
import com.getui.gis.sdk.GInsightManager;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class TywgApplication extends Application {
    /**
     * Set in onCreate; isDebuggable dereferences it, so that method must not be called before
     * then.
     */
    private static Context appContext;
    private static TywgApplication instance;
    private boolean foreground = false;
    /**
     * Weak references let registered activities be garbage collected; entries are never removed
     * here, so cleared ones stay in the list and are skipped when finishing.
     */
    private List<WeakReference<Activity>> activityRefs = new LinkedList<WeakReference<Activity>>();

    public static boolean isDebuggable() {
        // Tests the FLAG_DEBUGGABLE bit of the manifest flags: with flags of 0x2 the bitwise AND
        // is nonzero and the result is true, and with 0x0 it is false.
        return (0 != (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can be loaded by the
        // time any startup code needs them.
        MultiDex.install(this);
    }

    public static Context getAppContext() {
        return TywgApplication.appContext;
    }

    public static TywgApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TywgApplication.appContext = this;
        TywgApplication.instance = this;
        // Opens the writable database once and closes it right away, so the work done on first
        // open happens at launch instead of at first use.
        DbHelper.getInstance(this).getWritableDatabase().close();
        // The web-service client is initialised before the other helpers and SDKs below.
        ApiClient.init(getApplicationContext(), AppConfig2.WEBSERVICE_URL, AppConfig2.WEBSERVICE_NAMESPACE);
        SdkInitHelper.init(
                getApplicationContext()
        );
        HttpClientInit.init(getApplicationContext());

        MobclickAgent.setDebugMode(true);
        MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(
                getApplicationContext(),
                AppConfig2.UMENG_APP_KEY,
                "Umeng",
                MobclickAgent.EScenarioType.E_UM_NORMAL
        );
        MobclickAgent.startWithConfigure(config);
        //取消Activity统计
        MobclickAgent.openActivityDurationTrack(false);
        StatService.autoTrace(this, true, true);
        // Initialises the push SDK with its service class, then registers the intent service that
        // receives its messages; the registration comes after initialize.
        PushManager.getInstance().initialize(getApplicationContext(), MsgPushService.class);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), MsgIntentService.class);
        //第三方推送统计
        GInsightManager.getInstance().init(getApplicationContext(),"YOUR_GINSIGHT_APP_ID");
    }

    public static void setForeground(Context context, boolean foreground) {
        // Goes through getApplicationContext, so any context from this process works; the cast
        // fails if the manifest names a different application class.
        TywgApplication application = (TywgApplication) context.getApplicationContext();
        application.foreground = foreground;
    }

    public void addActivity(WeakReference<Activity> activityRef){
        activityRefs.add(activityRef);
    }

    public void finishAllActivities(){
        // Skips entries whose activity has been collected or is already finishing; the list itself
        // is left unchanged.
        for (WeakReference<Activity> wfActivity : activityRefs){
            LogUtil.log("tags", "<<<<-" + wfActivity + "--" +wfActivity.get());
            if(wfActivity.get() != null){
                if(!wfActivity.get().isFinishing())
                    wfActivity.get().finish();
            }
        }
    }
}
