/*
 * Wraps a play-window object from the SDK reached through DHSDKLoader's class loader. The
 * constructor loads the class and creates one instance. Every later method looks up the SDK method
 * of the same name by its exact parameter types and invokes it on that instance. Any failure is
 * caught and its stack trace printed, and methods returning int then yield -1.
 */
package com.melvetra.base.camera.dahua.dex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.melvetra.base.camera.jarLoader.DHSDKLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class LCOpenSDK_PlayWindow {
    public static final String className = "com.lechange.opensdk.media.LCOpenSDK_PlayWindow";
    /**
     * Both stay null if construction fails, so every later call then throws NullPointerException
     * inside its try, where it is caught.
     */
    Class<?> mClass;
    Object mObject;
    private static final String TAG = "DAHUA";

    public LCOpenSDK_PlayWindow() {
        try {
            Log.e(TAG, "LCOpenSDK_PlayWindow 1");
            mClass = DHSDKLoader.classLoader.loadClass(className);
            Log.e(TAG, "LCOpenSDK_PlayWindow 2");
            Constructor ctor = mClass.getConstructor();
            Log.e(TAG, "LCOpenSDK_PlayWindow 3");
            mObject = ctor.newInstance();
            Log.e(TAG, "LCOpenSDK_PlayWindow 4");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public void initPlayWindow(Context context,ViewGroup windowRootLayout,int now_win_index){
        try {
            // The parameter types must be int.class and not Integer.class, because getMethod
            // matches declared parameter types exactly and a wrapper type would throw
            // NoSuchMethodException.
            Class[] cArg =new Class[]{Context.class,ViewGroup.class,int.class};
            Method method = mClass.getMethod("initPlayWindow",cArg);
            // The int index is boxed into the argument array, and invoke unboxes it to match the
            // primitive parameter.
            Object[] params = new Object[]{context,windowRootLayout,now_win_index};
            method.invoke(mObject, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int startRecord(String recordPath) {
        // The caller sees -1 when lookup or invocation fails; otherwise it gets the SDK's own
        // return code.
        int result = -1;
        try {
            Class[] cArg =new Class[]{String.class};
            Method method = mClass.getMethod("startRecord",cArg);
            Object[] params = new Object[]{recordPath};
            // invoke returns the SDK's int boxed as an Integer, and the cast unboxes it.
            result = (int)method.invoke(mObject, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int stopRecord(){
        int result = -1;
        try {
            Method method = mClass.getMethod("stopRecord");
            result = (int)method.invoke(mObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public  void uninitPlayWindow(){
        try {
            Method method = mClass.getMethod("uninitPlayWindow");
            method.invoke(mObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public  int playAudio(){
        int result = -1;
        try {
            Method method = mClass.getMethod("playAudio");
            result = (int)method.invoke(mObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public  int stopAudio(){
        int result = -1;
        try {
            Method method = mClass.getMethod("stopAudio");
            result = (int)method.invoke(mObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public  int snapShot(String photoPath){
        int result = -1;
        try {
            Class[] cArg =new Class[]{String.class};
            Method method = mClass.getMethod("snapShot",cArg);
            Object[] params = new Object[]{photoPath};
            result = (int)method.invoke(mObject, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public  void playRtspReal(String rtspUrl,String streamToken, int now_win_index,int streamType){
        try {
            Class[] cArg =new Class[]{String.class,String.class,int.class,int.class};
            Method method = mClass.getMethod("playRtspReal",cArg);
            Object[] params = new Object[]{rtspUrl,streamToken,now_win_index,streamType};
            method.invoke(mObject, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public  void stopRtspReal(){
        try {
            Method method = mClass.getMethod("stopRtspReal");
            method.invoke(mObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setWindowListener(LCOpenSDK_EventListener listener){
        try {
            // The lookup type and the argument both come from the wrapper, through getObjClass and
            // getObj; a null listener throws NullPointerException here, which is caught.
            Class[] cArg =new Class[]{listener.getObjClass()};
            Method method = mClass.getMethod("setWindowListener",cArg);
            Object[] params = new Object[]{listener.getObj()};
            method.invoke(mObject, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playRtspPlaybackByUtcTime(String devId,String url,int nWinIndex,long startTime,long sendTime){
        try {
            // startTime and sendTime are declared long, so lookup uses long.class; they are boxed
            // to Long in the array and unboxed by invoke.
            Class[] cArg =new Class[]{String.class,String.class,int.class,long.class,long.class};
            Method method = mClass.getMethod("playRtspPlaybackByUtcTime",cArg);
            Object[] params = new Object[]{devId,url,nWinIndex,startTime,sendTime};
            method.invoke(mObject, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
