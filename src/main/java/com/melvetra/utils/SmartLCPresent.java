package com.melvetra.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Drives one LeCheng lamp (colour lamp or lamp holder) for its screen: each call goes to the SDK
 * device off the main thread, and the device's status JSON that it answers ("result", "ison",
 * "red", "green", "blue", "brightness") comes to the screen's handler as MSG_STATUS.
 */
public class SmartLCPresent {
    public static final int MSG_STATUS = 65640;
    private final Handler mHandler;
    private final SmartLCCommand command;

    public SmartLCPresent(Context context, Handler handler) {
        mHandler = handler;
        command = new SmartLCCommand(context);
    }

    public void createMRBGLight(String type, String version, String name, String mac, String gatewayMac) {
        command.create("com.guogu.ismartandroid2.device.RGBLight", type, version, name, mac, gatewayMac);
    }

    public void createMLampHolder(String type, String version, String name, String mac, String gatewayMac) {
        command.create("com.guogu.ismartandroid2.device.LampHolder", type, version, name, mac, gatewayMac);
    }

    public void rgblightGetStatus() {
        call("getStatusSyn");
    }

    public void rgblightTurnOn() {
        call("turnOnSyn");
    }

    public void rgblightTurnOff() {
        call("turnOffSyn");
    }

    public void rgblightSetColor(int red, int green, int blue, int brightness) {
        call("setColorSyn", red, green, blue, brightness);
    }

    public void lampHolderGetStatus() {
        call("getStatusSyn");
    }

    public void lampHolderTurnOn() {
        call("turnOnSyn");
    }

    public void lampHolderTurnOff() {
        call("turnOffSyn");
    }

    /** The device's method of that name (taking the ints given), its answer to the handler. */
    private void call(final String methodName, final Integer... args) {
        final Class<?> deviceClass = command.getmClass();
        final Object device = command.getmObj();
        new Thread() {
            public void run() {
                String result = null;
                try {
                    if (device != null) {
                        Class<?>[] types = new Class<?>[args.length];
                        for (int i = 0; i < args.length; i++) {
                            types[i] = int.class;
                        }
                        Method method = deviceClass.getMethod(methodName, types);
                        result = (String) method.invoke(device, (Object[]) args);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i("dawn", "SmartLCPresent " + methodName + " result = " + result);
                mHandler.obtainMessage(MSG_STATUS, result).sendToTarget();
            }
        }.start();
    }
}
