/*
 * Invocation handler for a dynamic proxy that forwards onPlayerResult calls to an app
 * EventListener and answers other calls with false or null.
 */
package com.melvetra.base.camera.dahua.dex;

import android.util.Log;

import com.melvetra.base.camera.dahua.listener.EventListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ProxyLCOpenSDK_EventListener implements InvocationHandler {
    private static final String TAG = "DAHUA";
    EventListener mListener;

    public ProxyLCOpenSDK_EventListener(EventListener listener) {
        Log.w("TAG","init listener");
        this.mListener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Log.w("TAG","invoke:"+method.getName());
        Object result = null;
        try {
            if (null != args) {
                if (method.getName().equals("onPlayerResult")) {
                    Log.e(TAG, "DeviceDiscoveryListener onDeviceLost");
                    if (mListener != null&&args.length==3) {
                        // The call is forwarded only when exactly three arguments arrive typed
                        // Integer, String, Integer; any other shape is dropped silently.
                        if (args[0] instanceof Integer&&args[1] instanceof String&&args[2] instanceof Integer){
                            mListener.onPlayerResult((Integer) args[0],(String)args[1],(Integer)args[2]);
                        }
                    }
                } else if (boolean.class.equals(method.getReturnType())) {
                    result = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
