/*
 * Invocation handler for the talk listener proxy that sends onTalkResult and onTalkPlayReady to
 * the app TalkerListener; every call returns null.
 */
package com.melvetra.base.camera.dahua.dex;

import android.util.Log;

import com.melvetra.base.camera.dahua.listener.TalkerListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ProxyLCOpenSDK_TalkerListener implements InvocationHandler {
    private static final String TAG = "DAHUA";
    TalkerListener mListener;

    public ProxyLCOpenSDK_TalkerListener(TalkerListener listener) {
        Log.w("TAG","init listener");
        this.mListener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Log.w("TAG","invoke:"+method.getName());
        try {
            // A proxied method with no parameters receives null args, so onTalkPlayReady is let
            // through by its name even then.
            if (null != args || method.getName().equals("onTalkPlayReady")) {
                if (method.getName().equals("onTalkResult")) {
                    Log.e(TAG, "DeviceDiscoveryListener onDeviceLost");
                    if (mListener != null&&args.length==2) {
                        // The call is forwarded only with exactly two arguments typed String then
                        // Integer; other shapes are dropped.
                        if (args[0] instanceof String&&args[1] instanceof Integer){
                            mListener.onTalkResult((String)args[0],(Integer)args[1]);
                        }
                    }
                } else if (method.getName().equals("onTalkPlayReady")) {
                    mListener.onTalkPlayReady();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
