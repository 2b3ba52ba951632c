// Stand-in for the EZVIZ camera SDKs (com.videogo), which no registry serves: the phone's details the SDK keeps.
package com.videogo.util;

import android.app.Application;
import android.os.Build;

import com.videogo.openapi.EZOpenSDK;

import java.lang.reflect.Method;

public class LocalInfo {
    private static final LocalInfo instance = new LocalInfo();
    private int screenWidth;
    private int screenHeight;
    private int navigationBarHeight;
    private int noticeInfo;

    public static LocalInfo getInstance() {
        return instance;
    }

    /** The application the app runs as, through the framework's current-application call. */
    private static Application application() {
        try {
            Method method = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            return (Application) method.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public String getHardwareCode() {
        return Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.SERIAL;
    }

    public String getAccessToken() {
        return EZOpenSDK.getInstance().getAccessToken();
    }

    public String getPackageName() {
        Application app = application();
        return app == null ? "" : app.getPackageName();
    }

    public String getAppName() {
        Application app = application();
        return app == null ? "" : String.valueOf(app.getApplicationInfo().loadLabel(app.getPackageManager()));
    }

    public void setScreenWidthHeight(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setNavigationBarHeight(int height) {
        this.navigationBarHeight = height;
    }

    public int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    public void setNoticeInfo(int noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    public boolean isSoundOpen() {
        return true;
    }
}
