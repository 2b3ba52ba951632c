/*
 * Public entry point for package-internal SDK parts: DebugFlag exposes the debug switch to Logger,
 * PageTracker routes activity lifecycle events to PageTimer, and ConfigCanceller cancels
 * easy-config through one shared EasyConfigController. These helpers live in static fields and are
 * created on first use.
 */
package cn.com.broadlink.sdk;

import android.app.Activity;

import cn.com.broadlink.sdk.result.BLBaseResult;

/**
 * 包装类
 */
public final class SdkHolder {

    /**
     * Read by Logger through DebugFlag; while false no log output is produced.
     */
    private static boolean debug = false;

    private static PageTimer pageTimer;

    private static EasyConfigController configController;

    public static final class DebugFlag{

        protected static boolean isDebug(){
            return SdkHolder.debug;
        }
    }

    public static final class PageTracker{

        public static void startPage(Activity activity){
            PageTimer.startTiming(activity);
        }

        public static void finishPage(Activity activity){
            // stopTiming is an instance method, unlike the other three, so one PageTimer is made
            // on the first finish and reused after that.
            if (pageTimer == null) {
                pageTimer = new PageTimer();
            }
            pageTimer.stopTiming(activity);
        }

        public static void resumePage(Activity activity){
            PageTimer.resumeTiming(activity);
        }

        public static void pausePage(Activity activity){
            PageTimer.pauseTiming(activity);
        }
    }

    public final static class ConfigCanceller{

        public static BLBaseResult cancelConfig(){
            // Made on first use: nothing else in the tree creates the controller.
            if (configController == null) {
                configController = new EasyConfigController();
            }
            return configController.cancelEasyConfig();
        }
    }
}
