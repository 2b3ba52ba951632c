/*
 * Serves as the invocation handler behind the proxy that QGResponse builds: every call made on
 * that proxy lands in invoke, which hands the first String argument of an onResponse call to the
 * listener and returns null for every call.
 */
package com.melvetra.base.camera.qingguo.dex;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ProxyQGResponse implements InvocationHandler {
    private static final String TAG = "QINGGUO";

    /**
     * May be null, in which case responses are dropped without error.
     */
    ResponesListener mListener;

    public ProxyQGResponse(ResponesListener mListener) {
        Log.w("TAG", "init listener");
        this.mListener = mListener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Log.w("TAG", "invoke:" + method.getName());
        try {
            if (args != null) {
                if (method.getName().equals("onResponse")) {
                    Log.e(TAG, "QGResponse onResponse");
                    // An empty argument array or a non-String first argument is ignored; an
                    // exception thrown by the listener is caught below and never reaches the
                    // caller of the proxy.
                    if (args != null && args.length > 0) {
                        if (mListener != null && args[0] instanceof String) {
                            mListener.onResponse((String) args[0]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
