/*
 * Forwards talk calls to static methods of an SDK class loaded through DHSDKLoader's class loader,
 * and loads that class again on every call. Failures print a stack trace and are otherwise
 * ignored.
 */
package com.melvetra.base.camera.dahua.dex;

import android.annotation.SuppressLint;

import com.melvetra.base.camera.jarLoader.DHSDKLoader;

import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class LCOpenSDK_Talk {
    public static final String className = "com.lechange.opensdk.media.LCOpenSDK_Talk";

    public static void setListener(LCOpenSDK_TalkerListener mListener){
        try {
            Class clazz = DHSDKLoader.classLoader.loadClass(className);
            Class[] cArg =new Class[]{mListener.getObjClass()};
            Method method = clazz.getMethod("setListener",cArg);
            Object[] params = new Object[]{mListener.getObj()};
            // The method is static, so invoke ignores the receiver passed here; the wrapper
            // supplies both the lookup type and the SDK-side listener object.
            method.invoke(clazz, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playTalk(String devId, String vChaId){
        try {
            Class clazz = DHSDKLoader.classLoader.loadClass(className);
            Class[] cArg =new Class[]{String.class,String.class};
            Method method = clazz.getMethod("playTalk",cArg);
            Object[] params = new Object[]{devId,vChaId};
            method.invoke(clazz, params);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e){
            e.printStackTrace();
        }
    }

    public static void stopTalk(){
        try {
            Class clazz = DHSDKLoader.classLoader.loadClass(className);
            Method method = clazz.getMethod("stopTalk");
            method.invoke(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
