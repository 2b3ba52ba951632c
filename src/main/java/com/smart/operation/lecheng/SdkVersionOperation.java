/*
 * Logs the SDK's VERSION constant, read from PublishHelper by reflection. operation() triggers
 * this and returns null, so the version reaches only the log.
 */
package com.smart.operation.lecheng;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;

public class SdkVersionOperation extends SdkBase {

    public SdkVersionOperation(Context context) {
        super(context);
    }

    @Override
    public Object operation() {
        logSdkVersion();
        return null;
    }

    @SuppressLint("NewApi")
    public void logSdkVersion() {
        try {
            final Class<?> phc = SdkPaths.loader.loadClass("com.guogu.ismartandroid2.utils.PublishHelper");
            Field fVersion = phc.getField("VERSION");
            // The field is static, so getInt ignores its argument; a non-int field would throw and
            // be caught.
            int version = fVersion.getInt(phc);
            Log.i("dawn", "lecheng sdk version = " + version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
