/*
 * Sets up the library's process-wide state when the Android application starts, and releases the
 * cloud connection when it ends. onCreate hands off to the static init, which can also be called
 * with another Application. init fills the shared MessageHub context and the Constants directory
 * paths, then looks up the current process name. Only if that name is found does it install the
 * crash handler and read the platform id from manifest meta-data. Outside any process whose name
 * contains ":CloudService" it also creates and binds the static CloudConnection, and onTerminate
 * repeats the same name check before unbinding.
 */
package com.garrevan.lib;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;
import android.view.WindowManager;

import com.garrevan.lib.exception.CrashHandler;
import com.garrevan.lib.service.CloudConnection;
import com.garrevan.lib.service.CloudPrefs;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import java.util.List;

public class CloudApplication extends Application
{

    private static final String TAG = "a";

    public static boolean debugMode;

    public static boolean startupDone;

    public static boolean cloudReady;

    /**
     * Set by init only in processes whose name lacks ":CloudService", and cleared by onTerminate;
     * it stays null when the process name can't be resolved.
     */
    public static CloudConnection cloudService;

    /**
     * One shared instance is handed out by getLayoutParams, so a caller that edits it changes it
     * for every other caller.
     */
    private static WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    public static WindowManager.LayoutParams getLayoutParams()
    {
        return layoutParams;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        init(this);
    }

    /**
     * The cloud start, called from the app's Application (com.melvetra.root.BaseApplication).
     */
    public static void init(Application app)
    {
        MessageHub.context = app;
        // The paths are rebuilt on each init, and each one nests under the previous, so rootDir
        // has to be assigned before cloudWindowDir and logDir.
        Constants.rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CTSmart";
        Constants.cloudWindowDir = Constants.rootDir + "/cloudWindow";
        Constants.logDir = Constants.cloudWindowDir + "/log";

        String s = getProcessName(app, Process.myPid());
        Logger.debug(TAG, "================CloudWindowApp Created!===================processName=" + s);
        // A null name means the process list was unavailable or had no entry for this pid; crash
        // handling, meta-data and the connection are then all skipped.
        if (s == null)
        {
            return;
        }
      //初始化崩溃捕获处理器  
	    CrashHandler.getInstance().init(app);

        ApplicationInfo info = null;
        try
        {
        	info = app.getPackageManager().getApplicationInfo(app.getPackageName(),PackageManager.GET_META_DATA);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        if(info!=null){
        	// getInt returns 0 when the key is absent, so MessageHub.version becomes 0 in that
        	// case.
        	int platformId = info.metaData.getInt("com.garrevan.platformId");
        	Logger.debug(TAG, "平台ID为:"+platformId);
        	MessageHub.version = platformId;
        }
        
        // 仅在主进程中启动云连接，":CloudService" 进程不处理
        if (!s.contains(":CloudService"))
        {
            cloudService = new CloudConnection(app.getApplicationContext());
            CloudPrefs.restoreSession();
            // The one-letter SDK call runs only when the manifest carries a non-empty openid
            // meta-data string.
            if(info!=null&&!TextUtils.isEmpty(info.metaData.getString("com.normetor.juheapi.openid"))){
            	com.normetor.sdk.android.c.a(app.getApplicationContext());
            }
            cloudService.bindService();
        }

    
    }

    @Override
    public void onTerminate()
    {
        Logger.debug(TAG, "================CloudWindowApp onTerminate!===================");
        super.onTerminate();
        String s = getProcessName(this, Process.myPid());
        if (s == null)
        {
            return;
        }
        if (!s.contains(":CloudService"))
        {
            cloudService.unbindService();
            cloudService = null;
        }
    }

    /**
     * Scans the running app processes for an entry whose pid matches and returns its name, or null
     * when the list is null or nothing matches; both callers stop early on null.
     */
    private static String getProcessName(Context context, int pid)
    {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null)
        {
            return null;
        }

        String processName = null;
        for (ActivityManager.RunningAppProcessInfo info : processes)
        {
            if (info.pid == pid)
            {
                processName = info.processName;
                break;
            }
        }

        return processName;
    }
}
