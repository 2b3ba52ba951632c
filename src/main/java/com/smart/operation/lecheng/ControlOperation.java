/*
 * Wraps one locally stored control record as a device object from the SDK that SdkBase loads into
 * SdkPaths.loader. Subclasses call initLight or initLamp from their constructors. Each of these
 * builds the SDK's DeviceModel through createDeviceModel, then constructs the matching device
 * class with the context, that model and the record's device_mac, and stores both the class and
 * the instance in public fields. If the loader is null or any reflective step fails, those fields
 * stay null, and subclass methods check them before invoking anything.
 */
package com.smart.operation.lecheng;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.smart.model.DBLocalControlModel;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public abstract class ControlOperation extends SdkBase {
    private final String tag = ControlOperation.class.getSimpleName();

    /**
     * Source of control_type, control_name, control_version, control_mac and device_mac; it is
     * read only when an init method runs.
     */
    DBLocalControlModel model;

    /**
     * Each pair is set only by initLight or initLamp respectively, and is null before that or
     * after a failed build.
     */
    public Object lightDevice, lampHolder;
    public Class<?> lightClass, lampHolderClass;

    public ControlOperation(Context context, DBLocalControlModel model) {
        super(context);
        this.model = model;
    }

    @SuppressLint("NewApi")
    public void initLight() {
        try {
            // A null loader means SdkBase failed to load the SDK, so nothing is built and the
            // fields stay null.
            if (SdkPaths.loader != null) {
                Class deviceModelClass = SdkPaths.loader.loadClass("com.guogu.ismartandroid2.model.DeviceModel");
                // control_version + "" turns the version into text, which createDeviceModel parses
                // back to an int.
                Object deviceModel = createDeviceModel(deviceModelClass, model.control_type, model.control_name, model.control_version + "", model.control_mac);
                lightClass = SdkPaths.loader.loadClass("com.guogu.ismartandroid2.device.RGBLight");

                // The constructor is found by the runtime class of the created model; if
                // createDeviceModel returned null, getClass() throws, the catch prints it, and
                // lightDevice stays null.
                Constructor constructor = lightClass.getConstructor(Context.class, deviceModel.getClass(), String.class);
                lightDevice = constructor.newInstance(context, deviceModel, model.device_mac);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public void initLamp() {
        try {
            if (SdkPaths.loader != null) {
                Class deviceModelClass = SdkPaths.loader.loadClass("com.guogu.ismartandroid2.model.DeviceModel");
                Object deviceModel = createDeviceModel(deviceModelClass, model.control_type, model.control_name, model.control_version + "", model.control_mac);
                lampHolderClass = SdkPaths.loader.loadClass("com.guogu.ismartandroid2.device.LampHolder");
                Constructor constructor = lampHolderClass.getConstructor(Context.class, deviceModel.getClass(), String.class);
                lampHolder = constructor.newInstance(context, deviceModel, model.device_mac);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the model with its no-argument constructor, then calls four setters by reflection;
     * returns null if any lookup or call outside the version block fails.
     */
    public Object createDeviceModel(Class deviceModelClass, String controlType, String controlName, String controlVersion, String controlMac) {
        Object deviceModel = null;
        try {
            Log.i("dawn", tag + " type = " + controlType + " name = " + controlName + " version = " + controlVersion + " mac = " + controlMac);
            Constructor construstor = deviceModelClass.getConstructor();
            deviceModel = construstor.newInstance();
            Method m1 = deviceModelClass.getMethod("setDevicetype", String.class);
            // Only "LC_Light" and "LC_LampHolder" map to a device type; any other value leaves
            // setDevicetype uncalled.
            if ("LC_Light".equals(controlType)) {
                m1.invoke(deviceModel, "RGBLIGHT");
            } else if ("LC_LampHolder".equals(controlType)) {
                m1.invoke(deviceModel, "LAMPHOLDER");
            }
            Method m2 = deviceModelClass.getMethod("setName", String.class);
            m2.invoke(deviceModel, controlName);
            // Text that is not an integer, such as "v2", makes parseInt throw, so the version is
            // set to -1 instead; "3" sets 3.
            try {
                Method m3 = deviceModelClass.getMethod("setDeviceversion", int.class);
                m3.invoke(deviceModel, Integer.parseInt(controlVersion));
            } catch (Exception e) {
                Method m3 = deviceModelClass.getMethod("setDeviceversion", int.class);
                m3.invoke(deviceModel, -1);
            }
            Method m4 = deviceModelClass.getMethod("setRcdeviceaddr", String.class);
            m4.invoke(deviceModel, controlMac);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return deviceModel;
    }
}
