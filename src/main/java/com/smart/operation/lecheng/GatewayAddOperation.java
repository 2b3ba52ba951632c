/*
 * Registers the gateway described by a local equipment record with the SDK's GatewayManager
 * singleton. operation() returns the boolean from addGateway, which is called with device_mac,
 * device_name and 0. It returns false when the loader or the record is null, or when any
 * reflective step fails.
 */
package com.smart.operation.lecheng;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.smart.model.DBLocalEquipModel;

import java.lang.reflect.Method;

public class GatewayAddOperation extends GatewayBaseOperation {
    private final String tag = GatewayAddOperation.class.getSimpleName();

    DBLocalEquipModel equipModel;

    public GatewayAddOperation(Context context, DBLocalEquipModel equipModel) {
        super(context);
        this.equipModel = equipModel;
    }

    @Override
    public Object operation() {
        return addGateway();
    }

    @SuppressLint("NewApi")
    private boolean addGateway() {
        Log.i("dawn", tag + " add gateway");
        boolean result = false;
        if (SdkPaths.loader != null && equipModel != null) {
            try {
                Class mgrc = SdkPaths.loader.loadClass("com.guogu.ismartandroid2.manager.GatewayManager");
                Method gMethod = mgrc.getMethod("getInstance", Context.class);
                // getInstance is static, so the receiver given to invoke is ignored and only the
                // context matters.
                Object gInstance = gMethod.invoke(mgrc, context);
                Method addGatewayMethod = mgrc.getMethod("addGateway", String.class, String.class, int.class);
                // The returned object is unboxed to boolean; a null return would throw inside the
                // try, leaving result false.
                result = (boolean) addGatewayMethod.invoke(gInstance, equipModel.device_mac, equipModel.device_name, 0);
                Log.i("dawn", tag + " add gateway result = " + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.i("dawn", tag + " add gateway loaderlc = " + SdkPaths.loader + " dblocalequipmodel = " + equipModel);
        }
        return result;
    }
}
