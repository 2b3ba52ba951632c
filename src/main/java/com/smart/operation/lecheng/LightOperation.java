/*
 * Controls an RGB light in the same way: the constructor calls initLight, and getLightStatus,
 * setColor, turnLightOff and turnLightOn each call one SDK method on lightDevice by reflection.
 * operation() returns the status string. Each method returns the SDK's string, or "" when the
 * device was not built or the call throws.
 */
package com.smart.operation.lecheng;

import android.content.Context;
import android.util.Log;

import com.smart.model.DBLocalControlModel;

import java.lang.reflect.Method;

public class LightOperation extends ControlOperation {
    private final String tag = LightOperation.class.getSimpleName();

    public LightOperation(Context context, DBLocalControlModel model) {
        super(context, model);
        // Must follow super, which stores the model and loads the SDK that initLight reads.
        initLight();
    }

    @Override
    public Object operation() {
        return getLightStatus();
    }

    public String getLightStatus() {
        String result = "";
        try {
            // Both fields are null when initLight failed, in which case "" is returned without an
            // SDK call.
            if (lightDevice != null && lightClass != null) {
                Method m1 = lightClass.getMethod("getStatusSyn");
                result = (String) m1.invoke(lightDevice);
                Log.i("dawn", tag + " get light status result = " + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The four values go to setColorSyn in the order r, g, b, a with no range check; the lookup
     * uses primitive int parameters, so invoke unboxes the boxed arguments.
     */
    public String setColor(int r, int g, int b, int a) {
        String result = "";
        try {
            if (lightDevice != null && lightClass != null) {
                Method m2 = lightClass.getMethod("setColorSyn", int.class, int.class, int.class, int.class);
                result = (String) m2.invoke(lightDevice, r, g ,b, a);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String turnLightOff() {
        String result = "";
        try {
            if (lightDevice != null && lightClass != null) {
                // Like the other commands, this uses a fresh reflective lookup on every call; a
                // missing method throws and yields "".
                Method m3 = lightClass.getMethod("turnOffSyn");
                result = (String) m3.invoke(lightDevice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String turnLightOn() {
        String result = "";
        try {
            if (lightDevice != null && lightClass != null) {
                Method m3 = lightClass.getMethod("turnOnSyn");
                result = (String) m3.invoke(lightDevice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
