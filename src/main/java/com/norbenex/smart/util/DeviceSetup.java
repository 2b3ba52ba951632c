package com.norbenex.smart.util;

import android.content.Context;
import android.util.Log;

import com.melvetra.utils.SmartLoadJar;
import com.norbenex.smart.core.NorbeNexConfig;

/**
 * Sets up the smart-home device SDKs once per run: on a worker thread it loads the downloaded
 * BroadLink, LeCheng, LanDing and YingShi SDKs (SmartLoadJar's checks, each a no-op while its
 * files are missing) and then marks NorbeNexConfig.setupFlag.
 */
public final class DeviceSetup {

    private static Context appContext;

    private DeviceSetup() {
    }

    /** Keeps the application context for later setup calls and starts the setup. */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        setup(appContext);
    }

    public static synchronized void setup(Context context) {
        if (NorbeNexConfig.setupFlag != 0) {
            return;
        }
        final Context ctx = context != null ? context.getApplicationContext() : appContext;
        if (ctx == null) {
            return;
        }
        NorbeNexConfig.setupFlag = 1;
        new Thread(new SetupRunnable(ctx), "DeviceSetup").start();
    }

    static final class SetupRunnable implements Runnable {
        private final Context context;

        SetupRunnable(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            SmartLoadJar loader = new SmartLoadJar(context);
            try {
                loader.checkBLjar();
            } catch (Throwable e) {
                Log.e("DeviceSetup", "BroadLink SDK", e);
            }
            NorbeNexUtil.loadDex(context);
            try {
                loader.checkLDjar();
            } catch (Throwable e) {
                Log.e("DeviceSetup", "LanDing SDK", e);
            }
            try {
                loader.checkYSjar();
            } catch (Throwable e) {
                Log.e("DeviceSetup", "YingShi SDK", e);
            }
        }
    }
}
