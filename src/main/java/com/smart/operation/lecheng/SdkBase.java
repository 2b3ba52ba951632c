package com.smart.operation.lecheng;

import android.annotation.SuppressLint;
import android.content.Context;

import com.smart.operation.Operation;

import java.lang.reflect.Method;

import dalvik.system.DexClassLoader;

public abstract class SdkBase implements Operation {
    Context context;
    Class<?> gatewayClass;
    Object gateway;

    /**
     * The SDK is loaded before the subclass constructor body runs, so subclass fields are still
     * unset at this point.
     */
    public SdkBase(Context context) {
        this.context = context;
        loadSdk();
    }

    // Loads the SDK jar once and initializes the library through reflection.
    void loadSdk() {
        try {
            // Only the first successful call keeps the loader and initializes the library; later
            // instances reuse both. Exceptions are printed and not rethrown, so construction always
            // completes.
            if (SdkPaths.loader == null) {
                // The lib directory serves as both the optimized-dex output and the native library
                // search path.
                SdkPaths.loader = new DexClassLoader(SdkPaths.jarPath(context),
                        SdkPaths.libDir(context), SdkPaths.libDir(context), context.getClassLoader());
                initSdk();
            }
        } catch (Exception e) {
            SdkPaths.loader = null;
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public void createGateway() {
        try {
            // On failure gatewayClass and gateway stay null, and callers check both before using
            // them.
            gatewayClass = SdkPaths.loader.loadClass("com.guogu.ismartandroid2.device.Gateway");
            gateway = gatewayClass.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public void initSdk() throws Exception {
        Class iSmartLibClass = SdkPaths.loader.loadClass("com.guogu.ismartandroid2.ISmartLib");
        Method m1 = iSmartLibClass.getMethod("getInstance", String.class);
        // The .so path is handed to getInstance, and initialize then runs on that same instance.
        Object mInstance = m1.invoke(iSmartLibClass, SdkPaths.soPath(context));
        Method m2 = iSmartLibClass.getMethod("initialize", Context.class);
        m2.invoke(mInstance, context);
    }

}
