/*
 * Holds the process-wide application object and sets up logging and the channel name at startup.
 * The framework creates it and onCreate stores it as the static instance; code that has no
 * instance can call a static init that builds one around a given Context. Either path runs an init
 * method. That method first checks whether the package is signed with the debug certificate and
 * raises the log level to DEBUG if so, then fixes the channel name from manifest meta-data or an
 * argument. Other code reads the object through getInstance for the storage path, channel, process
 * name and debug flag.
 */
package com.meldelin.ipcplatform.facade.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.security.auth.x500.X500Principal;

/**
 * 功能描述：平台Application
 */
public class TWApplication extends Application {
    private static final String DEBUG_PREFIX = "com.meldelin";
    /**
     * Subject of the debug certificate; a signing certificate whose subject equals this sets the
     * debug flag.
     */
    private static final X500Principal DEBUG_DN = new X500Principal("CN=Android Debug,O=Android,C=US");
    private static final String TAG = TWApplication.class.getSimpleName();
    protected static final String VERSION = "V1.3.4";

    /**
     * Set by onCreate or by the static init methods; getInstance returns null until one of them
     * has run.
     */
    private static TWApplication instance;

    private String appChannelName = "None";
    /**
     * 应用SD卡目录
     */
    private String appSDPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TWIPC_Platform";
    private String currentProcessName;
    /**
     * Built once from the initial appSDPath when the object is created, so a later
     * setAppSDCardPath does not change it.
     */
    private String logFilePath = appSDPath + "/logs/twipc.log";
    /**
     * 是否是调试签名方式打包本程序，默认为false
     */
    private boolean isDebugSignature = false;

    public static TWApplication getInstance() {
        return instance;
    }

    public static void init(Context context) {
        // Replaces the instance only when none exists or it has no application context, so an
        // instance already set by onCreate is kept and this call does nothing.
        if (instance == null
            || instance.getApplicationContext() == null) {
            instance = new TWApplication();
            // The given context becomes the base context, so getPackageManager, getAssets and
            // getSharedPreferences on this object go through it.
            instance.attachBaseContext(context);
            instance.init();
        }
    }

    public static void init (Context context, String channelName) {
        if (instance == null
                || instance.getApplicationContext() == null) {
            instance = new TWApplication();
            instance.attachBaseContext(context);
            instance.init(channelName);
        }
    }

    public synchronized void exit() {
    }

    public String getAppChannelName() {
        return appChannelName;
    }

    /**
     * Returns null when the meta-data bundle lacks the key, and an empty string when the bundle is
     * missing or the lookup throws.
     */
    public String getApplicationMetaValue(String keyName) {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                return appInfo.metaData.getString(keyName);
            }
        } catch (Exception e) {
            TWLogUtils.w(TAG, "Load channel name fail.", e);
        }
        return "";
    }

    /**
     * 获取SD卡中应用所在目录
     */
    public String getAppSDCardPath() {
        return appSDPath;
    }

    /**
     * 获取当前进程名称，名称有包名+进程名组成
     */
    public String getCurrentProcessName() {
        // Computed once and then cached; an empty result is cached too, because only null triggers
        // the lookup.
        if (currentProcessName == null) {
            currentProcessName = parseProcessName();
        }

        return currentProcessName;
    }

    public synchronized void init() {
        // The debug check runs first so that the DEBUG log level is already in place for the log
        // lines below.
        initDebugSignature();

        if (isDebugSignature) {
            TWLogUtils.setLogLevel(Log.DEBUG);
        }

        TWLogUtils.d(TAG, "init start.");
        appChannelName = getApplicationMetaValue("UMENG_CHANNEL");
        // A missing value, or one containing '{' such as "${CHANNEL}", is treated as unset and
        // replaced by "beta".
        if (TextUtils.isEmpty(appChannelName) || -1 != appChannelName.indexOf('{')) {
            appChannelName = "beta";
            TWLogUtils.w(TAG, "The channel name does not init, default is '" + appChannelName + "' ");
        }
        TWLogUtils.d(TAG, "appChannelName: " + appChannelName);
        TWLogUtils.setWriteFile(false, logFilePath);


        test();
    }

    public synchronized void init(String channelName) {
        // An empty or null channel falls back to the meta-data path of init().
        if (TextUtils.isEmpty(channelName)) {
            init();
            return;
        }
        initDebugSignature();

        if (isDebugSignature) {
            TWLogUtils.setLogLevel(Log.DEBUG);
        }

        TWLogUtils.d(TAG, "init start.");
        appChannelName = channelName;
        TWLogUtils.d(TAG, "appChannelName: " + appChannelName);
        TWLogUtils.setWriteFile(false, logFilePath);

        test();
    }

    private void initDebugSignature () {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (packageInfo.signatures != null
                    && packageInfo.signatures.length != 0) {
                String packageName = packageInfo.packageName;
                // Only packages whose name starts with DEBUG_PREFIX are checked; any other package
                // returns with the flag unchanged and without the log line at the end.
                if (!packageName.startsWith(DEBUG_PREFIX)) {
                    return;
                }
                CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                for (int i = 0; i < packageInfo.signatures.length; i++) {
                    ByteArrayInputStream stream = new ByteArrayInputStream(packageInfo.signatures[i].toByteArray());
                    X509Certificate cert = (X509Certificate) certFactory.generateCertificate(stream);
                    stream.close();
                    // Each certificate overwrites the flag and the loop stops at the first match,
                    // so the flag ends true if any certificate's subject equals DEBUG_DN.
                    isDebugSignature = cert.getSubjectX500Principal().equals(DEBUG_DN);
                    if (isDebugSignature) {
                        break;
                    }
                }

            } else {
                TWLogUtils.d(TAG, "No found signature.");
                return;
            }
        } catch (Exception e) {
        }
        // Parse or lookup failures are swallowed above, leaving the flag as it was before this
        // call.
        TWLogUtils.d(TAG, "isDebugSignature: " + isDebugSignature);
    }

    /**
     * 是否是调试签名方式打包本程序
     */
    public boolean isDebugSignature() {
        return isDebugSignature;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TWLogUtils.d(TAG, "Application start.");
        // Replaces any instance made by the static init methods with the framework's object before
        // init runs.
        instance = this;
        init();
    }

    @Override
    public void onTerminate() {
        TWLogUtils.d(TAG, "Application terminate.");
        super.onTerminate();
    }

    private String parseProcessName() {
        String processName = "";
        final int pid = Process.myPid();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();

        // Takes the entry whose pid matches this process; with no match the name stays empty.
        for (ActivityManager.RunningAppProcessInfo i : list) {
            if (i.pid == pid) {
                processName = i.processName;
                break;
            }
        }

        return processName;
    }

    /**
     * 设置应用文件存储目录
     */
    public void setAppSDCardPath(String path) {
        appSDPath = path;
    }

    private void test(){
        TWLogUtils.d(TAG, "Test is ok.");
    }

    public boolean updateDebugStatus() {
        // Flips the flag and returns the new value; the log level set during init is not changed.
        isDebugSignature = !isDebugSignature;
        return isDebugSignature;
    }
}
