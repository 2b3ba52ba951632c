/*
 * Asks the SDK's GatewayManager for a gateway whose MAC matches the record's device_mac.
 * operation() returns whatever getGatewyByMac gives back, unchanged. It returns null when the
 * loader or the record is null or reflection fails, so callers cannot tell a failure from an
 * unknown gateway by the value alone.
 */
package com.smart.operation.lecheng;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.smart.model.DBLocalEquipModel;

import java.lang.reflect.Method;

public class GatewayCheckOperation extends GatewayBaseOperation {
    private final String tag = GatewayCheckOperation.class.getSimpleName();

    /**
     * Set once at construction; its device_mac is the lookup key.
     */
    private DBLocalEquipModel equipModel;

    public GatewayCheckOperation(Context context, DBLocalEquipModel equipModel) {
        super(context);
        this.equipModel = equipModel;
    }

    @Override
    public Object operation() {
        return checkLocalGateway();
    }

    @SuppressLint("NewApi")
    private Object checkLocalGateway() {
        Log.i("dawn", tag + " check local gateway");
        Object result = null;
        if (SdkPaths.loader != null && equipModel != null) {
            try {
                Class mgrc = SdkPaths.loader.loadClass("com.guogu.ismartandroid2.manager.GatewayManager");
                Method gMethod = mgrc.getMethod("getInstance", Context.class);
                Object gInstance = gMethod.invoke(mgrc, context);
                Method addGatewayMethod = mgrc.getMethod("getGatewyByMac", String.class);
                // Kept as Object because the returned type belongs to the SDK's classes and is not
                // known at compile time here.
                result = addGatewayMethod.invoke(gInstance, equipModel.device_mac);
                Log.i("dawn", tag + " check local gateway result = " + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.i("dawn", tag + " check local gateway loaderlc = " + SdkPaths.loader + " dblocalequipmodel = " + equipModel);
        }
        return result;
    }
}
