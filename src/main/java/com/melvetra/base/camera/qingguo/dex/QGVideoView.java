/*
 * Creates a View instance of a class loaded at runtime through QGSDKLoader.classLoader and
 * forwards calls to it by reflection. The constructor loads the class and builds the view from a
 * Context; every other method looks up a public method by name and exact parameter types and
 * invokes it on that instance. Failures are printed and swallowed, leaving mObject null if
 * construction failed, so later calls do nothing.
 */
package com.melvetra.base.camera.qingguo.dex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melvetra.base.camera.jarLoader.QGSDKLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class QGVideoView {
    String className = "com.netease.qingguo.view.QGVideoView";
    Class<?> mClass;
    View mObject;

    public QGVideoView(Context context) {
        try {
            mClass = QGSDKLoader.classLoader.loadClass(className);

            Class[] argTypes = new Class[] { Context.class };
            // The loaded class must have a public constructor taking a Context and must be a View;
            // a ClassCastException from the cast is not among the caught types and propagates.
            mObject = (View) mClass.getConstructor(argTypes).newInstance(context);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始VideoStream
     *
     * @param id
     */
    public void startSession(String id) {
        try {
            Class[] argTypes = new Class[] { String.class };
            Method method = mClass.getMethod("startSession", argTypes);
            Object[] arg = { id };
            // Unlike the static calls in QGCameraManager, these invoke on mObject; when mObject is
            // null the call throws and the catch swallows it.
            method.invoke(mObject, arg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止VideoStream
     */
    public void stopSession() {
        try {
            // Empty type and argument arrays select the no-argument overload.
            Class[] argTypes = new Class[] {};
            Method method = mClass.getMethod("stopSession", argTypes);
            Object[] arg = {};
            method.invoke(mObject, arg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置VideoView尺寸
     *
     * @param params
     *            - your layoutParams
     */
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        try {
            Class[] argTypes = new Class[] { ViewGroup.LayoutParams.class };
            // Resolves to whichever public setLayoutParams the loaded class has, its own or the
            // one inherited from View.
            Method method = mClass.getMethod("setLayoutParams", argTypes);
            Object[] arg = { params };
            method.invoke(mObject, arg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取videoView
     */
    public View getVideoView() {
        // Returns the reflected instance directly so it can be added to a layout; returns null if
        // construction failed.
        return mObject;
    }

    /**
     * 初始化VideoView
     *
     * @param id
     * @param mode
     */
    public void init(String id, int mode) {
        try {
            Class[] argTypes = new Class[] { String.class, int.class };
            Method method = mClass.getMethod("init", argTypes);
            Object[] arg = { id, mode };
            // mode is boxed to Integer and unboxed by invoke to fit int.class.
            method.invoke(mObject, arg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置VideoView是否支持缩放
     *
     * @param flag
     */
    public void setCanScale(boolean flag) {
        try {
            Class[] argTypes = new Class[] { boolean.class };
            Method method = mClass.getMethod("setCanScale", argTypes);
            // flag is boxed to Boolean and unboxed by invoke to fit boolean.class.
            Object[] arg = { flag };
            method.invoke(mObject, arg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
