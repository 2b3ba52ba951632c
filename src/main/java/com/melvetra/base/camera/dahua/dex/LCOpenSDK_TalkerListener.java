/*
 * Adapts an app TalkerListener into an object for the SDK: a dynamic proxy implementing the class
 * named by baseClassName, whose calls go to ProxyLCOpenSDK_TalkerListener.
 * LCOpenSDK_Talk.setListener uses getObjClass for method lookup and getObj as the argument.
 */
package com.melvetra.base.camera.dahua.dex;

import android.annotation.SuppressLint;

import com.melvetra.base.camera.dahua.listener.TalkerListener;
import com.melvetra.base.camera.jarLoader.DHSDKLoader;

import java.lang.reflect.Proxy;

@SuppressLint("NewApi")
public class LCOpenSDK_TalkerListener {
    public static final String className = "com.lechange.opensdk.listener.LCOpenSDK_TalkerListener";
    Object mObject;
    /**
     * These are static, so each construction reloads and overwrites them for all instances; they
     * stay null if loading fails.
     */
    static Class<?> mClass;

    public static final String baseClassName = "com.lechange.common.talk.c";
    static Class<?> baseClass;

    private static final String TAG = "DAHUA";

    public LCOpenSDK_TalkerListener(TalkerListener listener){
        try {
            baseClass = DHSDKLoader.classLoader.loadClass(baseClassName);
            mClass = DHSDKLoader.classLoader.loadClass(className);
            mObject = Proxy.newProxyInstance(DHSDKLoader.classLoader, new Class[]{baseClass},new ProxyLCOpenSDK_TalkerListener(listener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Class<?> getObjClass(){
        return mClass;
    }

    public Object getObj(){
        return mObject;
    }
}
