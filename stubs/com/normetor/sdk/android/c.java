// Stand-in for the JuheAPI SDK's start (com.normetor.sdk.android.c): keeps the app and its openid.
package com.normetor.sdk.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class c {

    static Context context;

    static String openId;

    public static void a(Context ctx) {
        context = ctx.getApplicationContext();
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                openId = info.metaData.getString("com.normetor.juheapi.openid");
            }
        } catch (PackageManager.NameNotFoundException e) {
            openId = null;
        }
    }
}
