/*
 * Builds a dynamic proxy that implements the discovery-listener interface loaded by SDAddLoader's
 * class loader, so the loaded code can call back into this app. getObjClass and getObj hand the
 * interface and the proxy to callers such as OneStepWifiConfigurationManager.startBonjour, which
 * needs both to find and invoke its method. Every callback only writes to the log.
 */
package com.melvetra.base.camera.saida.dex;

import android.annotation.SuppressLint;
import android.util.Log;

import com.melvetra.base.camera.jarLoader.SDAddLoader;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

@SuppressLint("NewApi")
public class DeviceDiscoveryListener {

    private static final String TAG = "SAIDA";
    public final static String className = "com.ys.wificonfig.configration.DeviceDiscoveryListener";
    /**
     * Static, so each new instance reloads it and all instances share the latest value; it stays
     * null if the first load fails.
     */
    static Class<?> mClass;
    Object mObject;
    public DeviceDiscoveryListener() {
        try {
            mClass = SDAddLoader.classLoader.loadClass(className);
            InvocationHandler proxyInh = new ProxyOnDeviceDiscoveryListener();
            // The proxy is defined in the same loader, so its type matches the interface parameter
            // that the loaded code expects.
            mObject = Proxy.newProxyInstance(SDAddLoader.classLoader, new Class[]{mClass}, proxyInh);
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
    public Class<?> getObjClass() {
        return mClass;
    }
    public Object getObj() {
        return mObject;
    }
    public class ProxyOnDeviceDiscoveryListener implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
                throws Throwable {
            Log.w("TAG", "invoke:"+method.getName());
            try {
                if (args != null) {
                    if (method.getName().equals("onDeviceLost")) {
                        Log.e(TAG, "DeviceDiscoveryListener onDeviceLost");
                    } else if (method.getName().equals("onDeviceFound")) {
                        Log.e(TAG, "DeviceDiscoveryListener onDeviceFound");
                    } else if (method.getName().equals("onError")) {
                        Log.e(TAG, "DeviceDiscoveryListener onError");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Always null, so no callback returns a value to the loaded caller.
            return null;
        }
    }
}
