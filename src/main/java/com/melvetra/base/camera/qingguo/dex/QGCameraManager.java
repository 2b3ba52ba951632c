/*
 * Wraps a class loaded at runtime through QGSDKLoader.classLoader and exposes its operations as
 * ordinary methods. Each method builds the exact parameter-type array, looks the target up by name
 * with getMethod, and invokes it with mClass as receiver, so the targets are called as static
 * methods. Every operation comes in two forms: one passes an Android Handler for the result, the
 * other a QGResponse whose proxy object and loaded interface type take the Handler's place. Any
 * exception is printed and swallowed, so callers get no signal of failure.
 */
package com.melvetra.base.camera.qingguo.dex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.melvetra.base.camera.jarLoader.QGSDKLoader;

import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class QGCameraManager {
    /**
     * Fully qualified name resolved in the constructor; it has to match the class name inside the
     * loaded code exactly.
     */
    String className = "com.netease.qingguo.manager.QGCameraManager";
    /**
     * Stays null if loading fails, after which every method throws a NullPointerException at
     * mClass.getMethod that its own catch swallows.
     */
    Class<?> mClass;

    public QGCameraManager() {
        try {
            // Only ClassNotFoundException is caught; any other exception, such as one from a null
            // loader, propagates out of the constructor.
            mClass = QGSDKLoader.classLoader.loadClass(className);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化SDK
     *
     * @param context
     */
    public void init(Context context) {
        try {
            Class[] argTypes = new Class[] { Context.class };
            // getMethod matches only public methods whose parameter types equal argTypes exactly,
            // so this array must mirror the target signature.
            Method method = mClass.getMethod("init", argTypes);
            Object[] arg = { context };
            // Method.invoke ignores the receiver for static methods, which is why the Class object
            // can stand in for an instance here.
            method.invoke(mClass, arg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置服务器
     *
     * @param Type
     */
    public void setServerType(int Type) {
        try {
            Class[] argTypes = new Class[] { int.class };
            Method method = mClass.getMethod("setServerType", argTypes);
            // Type is boxed to Integer in the Object array; invoke unboxes it to fit the int.class
            // parameter used in the lookup.
            Object[] arg = { Type };
            method.invoke(mClass, arg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录
     *
     * @param token
     *            登录的token
     * @param responseHandler
     *            想要处理登录返回值的handler
     */
    public void doLogin(String token, Handler responseHandler) {
        try {
            // Selects the overload that takes a Handler, so the lookup fails if the loaded class
            // only offers the callback-interface form.
            Class[] argTypes = new Class[] { String.class, Handler.class };
            Method method = mClass.getMethod("doLogin", argTypes);
            Object[] arg = { token, responseHandler };
            method.invoke(mClass, arg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doLogin(String token, QGResponse responseHandler) {
        try {
            // The second parameter type comes from the QGResponse wrapper, so the lookup picks the
            // overload taking the loaded callback interface; a null responseHandler throws
            // NullPointerException here, which the catch swallows.
            Class[] argTypes = new Class[] { String.class, responseHandler.getObjClass() };
            Method method = mClass.getMethod("doLogin", argTypes);
            // getObj passes the proxy built around a ResponesListener, so results reach the
            // listener through ProxyQGResponse.invoke.
            Object[] arg = { token, responseHandler.getObj() };
            method.invoke(mClass, arg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加摄像头
     *
     * @param vendor
     *            摄像头品牌
     * @param ip
     *            摄像头IP
     * @param port
     *            摄像头端口
     * @param sn
     *            摄像头sn
     * @param location
     *            摄像头经纬度
     * @param responseHandler
     */
    public void doAddDevice(String vendor, String ip, String port, String sn, double[] location, Handler responseHandler) {
        try {
            // location must be looked up as double[].class; a Double[] type would not match the
            // exact signature getMethod requires.
            Class[] argTypes = new Class[] { String.class, String.class, String.class, String.class, double[].class, Handler.class };
            Method method = mClass.getMethod("doAddDevice", argTypes);
            Object[] arg = { vendor, ip, port, sn, location, responseHandler };
            method.invoke(mClass, arg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doAddDevice(String vendor, String ip, String port, String sn, double[] location, QGResponse responseHandler) {
        try {
            // Same six-argument shape as the Handler overload, with only the last type swapped for
            // the callback interface.
            Class[] argTypes = new Class[] { String.class, String.class, String.class, String.class, double[].class,
                    responseHandler.getObjClass() };
            Method method = mClass.getMethod("doAddDevice", argTypes);
            Object[] arg = { vendor, ip, port, sn, location, responseHandler.getObj() };
            method.invoke(mClass, arg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doRemoveDevice(String id, Handler responseHandler) {
        try {
            Class[] argTypes = new Class[] { String.class, Handler.class };
            Method method = mClass.getMethod("doRemoveDevice", argTypes);
            Object[] arg = { id, responseHandler };
            method.invoke(mClass, arg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void doRemoveDevice(String id, QGResponse responseHandler) {
        try {
            // If the QGResponse failed to load its interface, getObjClass returns null and the
            // lookup throws inside the try, so nothing is called.
            Class[] argTypes = new Class[] { String.class, responseHandler.getObjClass() };
            Method method = mClass.getMethod("doRemoveDevice", argTypes);
            Object[] arg = { id, responseHandler.getObj() };
            method.invoke(mClass, arg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 向服务器请求获取新设备列表
     *
     * @param responseHandler
     */
    public void doGetDevList(Handler responseHandler) {
        try {
            Class[] argTypes = new Class[] { Handler.class };
            Method method = mClass.getMethod("doGetDevList", argTypes);
            Object[] arg = { responseHandler };
            method.invoke(mClass, arg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void doGetDevList(QGResponse responseHandler) {
        try {
            // The callback type is the only parameter, so this lookup relies entirely on the
            // QGResponse having loaded its interface.
            Class[] argTypes = new Class[] { responseHandler.getObjClass() };
            Method method = mClass.getMethod("doGetDevList", argTypes);
            Object[] arg = { responseHandler.getObj() };
            method.invoke(mClass, arg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 刷新一个相机
     *
     * @param id
     *            id
     * @param sync
     *            sync
     * @param responseHandler
     *            刷新状况返回handler
     */
    public void doRefreshCam(String id, boolean sync, Handler responseHandler) {
        try {
            Class[] argTypes = new Class[] { String.class, boolean.class, Handler.class };
            Method method = mClass.getMethod("doRefreshCam", argTypes);
            // sync is boxed to Boolean in the array and unboxed by invoke to fit boolean.class.
            Object[] arg = { id, sync, responseHandler };
            method.invoke(mClass, arg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doRefreshCam(String id, boolean sync, QGResponse responseHandler) {
        try {
            Class[] argTypes = new Class[] { String.class, boolean.class, responseHandler.getObjClass() };
            Method method = mClass.getMethod("doRefreshCam", argTypes);
            Object[] arg = { id, sync, responseHandler.getObj() };
            method.invoke(mClass, arg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放摄像头
     *
     * @param id
     *            id
     * @param responseHandler
     */
    public void doPlayCam(String id, Handler responseHandler) {
        try {
            Class[] argTypes = new Class[] { String.class, Handler.class };
            // The value returned by invoke is discarded; these wrappers return nothing to the
            // caller.
            Method method = mClass.getMethod("doPlayCam", argTypes);
            Object[] arg = { id, responseHandler };
            method.invoke(mClass, arg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doPlayCam(String id, QGResponse responseHandler) {
        try {
            Class[] argTypes = new Class[] { String.class, responseHandler.getObjClass() };
            // Same lookup as the Handler form, with the second type taken from the QGResponse
            // wrapper.
            Method method = mClass.getMethod("doPlayCam", argTypes);
            Object[] arg = { id, responseHandler.getObj() };
            method.invoke(mClass, arg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
