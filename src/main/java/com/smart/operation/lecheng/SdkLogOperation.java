/*
 * Toggles the SDK's debug logging. setLocalLog sets the static setDebug flag on GLog, and
 * setNetworkLog calls setDebugModel on the NetworkServiceConnector singleton. Both depend on
 * SdkBase having loaded the SDK; with a null loader, the resulting exception is caught and printed
 * and nothing changes. operation() does nothing.
 */
package com.smart.operation.lecheng;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class SdkLogOperation extends SdkBase {
    private final String tag = SdkLogOperation.class.getSimpleName();

    public SdkLogOperation(Context context) {
        super(context);
    }

    @SuppressLint("NewApi")
    public void setLocalLog(boolean isOn) {
        try {
            Log.i("dawn", tag + " set local log " + isOn);
            final Class<?> ALog = SdkPaths.loader.loadClass("com.guogu.ismartandroid2.utils.GLog");
            Method mSetDebug = ALog.getMethod("setDebug", boolean.class);
            // setDebug is static, so the class passed as receiver is ignored.
            mSetDebug.invoke(ALog, isOn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public void setNetworkLog(boolean isOn) {
        try {
            Log.i("dawn", tag + " set network log " + isOn);
            Class<?> nsc = SdkPaths.loader.loadClass("com.guogu.ismartandroid2.controlService.NetworkServiceConnector");
            Method m1 = nsc.getMethod("getInstance", Context.class);
            // The null receiver works because getInstance is static.
            Object mNsc = m1.invoke(null, context);
            Method m2 = nsc.getMethod("setDebugModel", boolean.class);
            m2.invoke(mNsc, isOn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object operation() {
        return null;
    }
}
