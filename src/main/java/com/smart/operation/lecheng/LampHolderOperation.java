/*
 * Controls a lamp holder. The constructor calls initLamp, and each method then calls one
 * no-argument SDK method on the stored instance by reflection and returns its string. operation()
 * reads the status. Every method returns "" when the instance was not built or the call throws, so
 * an empty string signals failure.
 */
package com.smart.operation.lecheng;

import android.content.Context;
import android.util.Log;

import com.smart.model.DBLocalControlModel;

import java.lang.reflect.Method;

public class LampHolderOperation extends ControlOperation {
    private final String tag = LampHolderOperation.class.getSimpleName();

    public LampHolderOperation(Context context, DBLocalControlModel model) {
        super(context, model);
        // Runs after ControlOperation has stored the model and SdkBase has loaded the SDK, both of
        // which initLamp needs.
        initLamp();
    }

    @Override
    public Object operation() {
        return getLampStatus();
    }

    public String getLampStatus() {
        String result = "";
        try {
            // Both are null when initLamp failed; the method then returns "" without touching the
            // SDK.
            if (lampHolder!= null && lampHolderClass != null) {
                Method m1 = lampHolderClass.getMethod("getStatusSyn");
                result = (String) m1.invoke(lampHolder);
                Log.i("dawn", tag + " get lamp holder result = " + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String turnLampOff() {
        String result = "";
        try {
            if (lampHolder!= null && lampHolderClass != null) {
                Method m1 = lampHolderClass.getMethod("turnOffSyn");
                result = (String) m1.invoke(lampHolder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public String turnLampOn() {
        String result = "";
        try {
            if (lampHolder!= null && lampHolderClass != null) {
                Method m1 = lampHolderClass.getMethod("turnOnSyn");
                result = (String) m1.invoke(lampHolder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
