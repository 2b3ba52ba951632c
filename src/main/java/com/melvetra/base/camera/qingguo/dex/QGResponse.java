/*
 * Builds a dynamic proxy implementing the runtime-loaded callback interface named by className and
 * routes its calls through ProxyQGResponse to a ResponesListener. QGCameraManager passes
 * getObjClass to its method lookups and getObj as the argument.
 */
package com.melvetra.base.camera.qingguo.dex;

import android.annotation.SuppressLint;

import com.melvetra.base.camera.jarLoader.QGSDKLoader;

import java.lang.reflect.Proxy;

@SuppressLint("NewApi")
public class QGResponse {
    private static final String TAG = "QINGGUO";
    public static final String className = "com.netease.qingguo.http.volley.QGResponse";
    /**
     * Static, so it is shared by all instances and overwritten on each construction.
     */
    static Class<?> mClass;
    Object mObject;

    public QGResponse(ResponesListener listener) {
        try {
            mClass = QGSDKLoader.classLoader.loadClass(className);
            // The interface must be visible to the loader given to newProxyInstance, or
            // IllegalArgumentException is thrown and mObject stays null.
            mObject = Proxy.newProxyInstance(QGSDKLoader.classLoader, new Class<?>[] { mClass },
                    new ProxyQGResponse(listener));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    public Object getObj() {
        return mObject;
    }

    public Class<?> getObjClass() {
        return mClass;
    }
}
