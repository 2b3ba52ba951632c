/*
 * Caches the screen width, height and status-bar height in static fields and maps a page name to
 * the XmlContainer of its device. initScreenParams fills the cache from an Activity's default
 * display. getScreenWidth and getScreenHeight call it lazily when MessageHub.context is an
 * Activity, and otherwise fall back to 720 by 1280. getStatusBarHeight only returns what
 * initScreenParams stored, so it reads 0 until that has run. The smart-bar check and the
 * navigation-bar hiding go through reflection and catch any failure.
 */
package com.garrevan.lib.service;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.garrevan.lib.domain.Device;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ScreenHelper {

    private static int screenWidth;

    private static int screenHeight;

    private static int statusBarHeight;

    public static final String TAG = "m";

    /**
     * Returns null for a null name or an unknown device, and only "_virtual_" names also try
     * DeviceManager's cached devices. Names starting with "_main_" or "_virtual_" get the device's
     * main container; any other name gets its preview container.
     */
    public static XmlContainer getContainer(String pageName) {

        if (pageName == null) {
            return null;
        }

        Device device = DeviceManager.getInstance().getDevice(pageName);

        if (device == null) {

            if (pageName.startsWith("_virtual_")) {
                device = DeviceManager.getInstance().findCachedDevice(pageName);
            }

            if (device == null) {
                return null;
            }
        }

        if (pageName.startsWith("_main_")) {
            return device.getMainContainer();
        } else if (pageName.startsWith("_virtual_")) {
            return device.getMainContainer();
        } else {
            return device.getPreviewContainer();
        }

    }

    public static int getStatusBarHeight() {
        return statusBarHeight;
    }

    /**
     * Reads the pixel size of the platform's internal status_bar_height dimension by reflection;
     * any failure prints the stack trace and yields 0.
     */
    private static int readStatusBarHeight() {

        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");

            Object obj = c.newInstance();

            Field field = c.getField("status_bar_height");
            int x = Integer
                    .parseInt(field.get(obj).toString());
            return MessageHub.context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getScreenWidth() {

        // A value of 0 means not yet set. When the context is not an Activity, only the width gets
        // its 720 default here, and the height stays 0 until getScreenHeight is called.
        if (screenWidth == 0) {

            if (MessageHub.context instanceof Activity) {
                initScreenParams((Activity) MessageHub.context);

            } else {
                screenWidth = 720;
            }
        }
        return screenWidth;
    }

    public static int getScreenHeight() {
        if (screenHeight == 0) {

            if (MessageHub.context instanceof Activity) {
                initScreenParams((Activity) MessageHub.context);

            } else {
                screenHeight = 1280;
            }
        }

        return screenHeight;
    }

    public static void initScreenParams(Activity activity) {
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        statusBarHeight = readStatusBarHeight();

        Logger.debug(TAG, "init screen params");

        // A zero width means the display gave no usable metrics, so all three values are
        // overwritten: 720 by 1280 with a 46-pixel status bar, replacing the reflected status-bar
        // height.
        if (screenWidth == 0) {
            screenWidth = 720;
            screenHeight = 1280;
            statusBarHeight = 46;
        }
    }

    /**
     * Prefers a Build.hasSmartBar() method when the platform exposes one; otherwise only the
     * device code "mx2" counts as having a smart bar.
     */
    public static boolean hasSmartBar() {
        try {
            // 反射调用Build.hasSmartBar()
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            Logger.debug(TAG, "Build.hasSmartBar() 反射成功");
            return ((Boolean) method.invoke(null)).booleanValue();
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }

        // 反射不到Build.hasSmartBar()，则用Build.DEVICE判断设备
        if (Build.DEVICE.equals("mx2")) {
            return true;
        } else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
            return false;
        }

        return false;
    }

    public static void hideNavigationBar(View rootView) {
        // Does nothing unless hasSmartBar() is true. setSystemUiVisibility and the flag constant
        // are looked up by reflection, and any exception is printed rather than thrown.
        if (!hasSmartBar()) {
            return;
        }

        try {
            Method method = View.class.getMethod("setSystemUiVisibility", int.class);
            Field field = View.class.getField("SYSTEM_UI_FLAG_HIDE_NAVIGATION");
            Object[] args = new Object[1];
            try {
                args[0] = field.get(0);
            } catch (Exception ex) {
                // the flag stays null and the call below fails
            }
            method.invoke(rootView, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
