/*
 * Creates an instance of the loaded one-step Wi-Fi configuration manager through SDAddLoader's
 * class loader, for a given context and MAC string. It then forwards start, stop and Bonjour
 * discovery calls to that instance by reflection. The constructor must succeed first; if it fails,
 * both fields stay null, every later call prints a trace, and startConfig returns -1.
 */
package com.melvetra.base.camera.saida.dex;

import android.annotation.SuppressLint;
import android.content.Context;

import com.melvetra.base.camera.jarLoader.SDAddLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class OneStepWifiConfigurationManager {
    Class<?> objClass;
    Object object;
    private final static String className = "com.ys.wificonfig.configration.OneStepWifiConfigurationManager";

    public OneStepWifiConfigurationManager(Context context, String mac) {
        try {
            objClass = SDAddLoader.classLoader.loadClass(className);
            Class<?>[] paramTypes  = new Class[]{Context.class, String.class};
            Constructor<?> constructor = objClass
                    .getConstructor(paramTypes);
            object = constructor.newInstance(context, mac);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the target's int code, or -1 when the lookup or the call fails.
     */
    public int startConfig(String ssid, String password) {
        int code = -1;
        try {
            Class<?>[] paramTypes  = new Class[]{String.class, String.class};
            Method method = objClass.getMethod("startConfig", paramTypes);
            Object[] args = new Object[]{ssid, password};
            code = (Integer) method.invoke(object, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;

    }

    public void stopConfig() {
        try {
            Method method = objClass.getMethod("stopConfig");
            method.invoke(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter type comes from the listener's loaded interface and the argument is the proxy
     * from getObj, so both sides use SDAddLoader's types.
     */
    public void startBonjour(DeviceDiscoveryListener listener) {
        try {
            Class<?> clazz = listener.getObjClass();
            Class<?>[] paramTypes  = new Class[]{clazz};
            Method method = objClass.getMethod("startBonjour", paramTypes);
            Object[] args = new Object[]{listener.getObj()};
            method.invoke(object, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
