package com.melvetra.utils;

import android.content.Context;
import android.util.Log;

import com.melvetra.bean.EntityControl;
import com.melvetra.content.Constant;

import java.lang.reflect.Constructor;

/**
 * Builds a LeCheng lamp (RGBLight) or lamp holder (LampHolder) of the downloaded LeCheng SDK for
 * a stored lamp, bound to its gateway; the SDK's class and the object are then in getmClass and
 * getmObj. Both stay null while the SDK is not loaded.
 */
public class SmartLCCommand {
    private final Context mContext;
    private Class<?> mClass;
    private Object mObj;

    public SmartLCCommand(Context context) {
        mContext = context;
    }

    public void addLampToGateway(EntityControl control) {
        create("com.guogu.ismartandroid2.device.RGBLight", control.getType(), control.getVersion(),
                control.getControl_name(), control.getMac(), control.getDevice_mac());
    }

    public void addLampHolderToGateway(EntityControl control) {
        create("com.guogu.ismartandroid2.device.LampHolder", control.getType(), control.getVersion(),
                control.getControl_name(), control.getMac(), control.getDevice_mac());
    }

    /** The SDK's device of that class for the lamp at address mac, behind the gateway gatewayMac. */
    void create(String className, String type, String version, String name, String mac, String gatewayMac) {
        mClass = null;
        mObj = null;
        if (Constant.LeCheng_dexClassLoader == null) {
            Log.e("dawn", "SmartLCCommand lecheng sdk not loaded");
            return;
        }
        try {
            Class<?> modelClass = Constant.LeCheng_dexClassLoader.loadClass("com.guogu.ismartandroid2.model.DeviceModel");
            Object model = modelClass.newInstance();
            modelClass.getMethod("setDevicetype", String.class).invoke(model, type);
            modelClass.getMethod("setName", String.class).invoke(model, name);
            modelClass.getMethod("setDeviceversion", int.class).invoke(model, parseVersion(version));
            modelClass.getMethod("setRcdeviceaddr", String.class).invoke(model, mac);
            Class<?> deviceClass = Constant.LeCheng_dexClassLoader.loadClass(className);
            Constructor<?> constructor = deviceClass.getConstructor(Context.class, modelClass, String.class);
            mObj = constructor.newInstance(mContext, model, gatewayMac);
            mClass = deviceClass;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int parseVersion(String version) {
        try {
            return Integer.parseInt(version);
        } catch (Exception e) {
            return 0;
        }
    }

    public Class<?> getmClass() {
        return mClass;
    }

    public Object getmObj() {
        return mObj;
    }
}
