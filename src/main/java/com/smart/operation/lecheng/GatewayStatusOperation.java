/*
 * Reads the online status of the gateway identified by the record's device_mac, using the Gateway
 * object set up by GatewayBaseOperation. getGatewayByMac returns an SDK GatewayStatus object, and
 * its getOnlineStatus value is returned as an int. The value -1 means the status could not be
 * read.
 */
package com.smart.operation.lecheng;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.smart.model.DBLocalEquipModel;

import java.lang.reflect.Method;

public class GatewayStatusOperation extends GatewayBaseOperation {
    private final String tag = GatewayStatusOperation.class.getSimpleName();

    private DBLocalEquipModel equipModel;

    public GatewayStatusOperation(Context context, DBLocalEquipModel dbLocalEquipModel) {
        super(context);
        this.equipModel = dbLocalEquipModel;
    }

    @Override
    public Object operation() {
        return getOnlineStatus();
    }

    @SuppressLint("NewApi")
    public int getOnlineStatus() {
        // Stays -1 when any field is null or reflection fails; for example, if getGatewayByMac
        // returns null, calling getOnlineStatus on it throws and is caught.
        int result = -1;
        if (gatewayClass != null && gateway != null && equipModel != null) {
            try {
                Class<?> gatewayStatusClass = null;
                // Loaded through the same loader as the Gateway, so the method belongs to the
                // class of the object it is invoked on.
                gatewayStatusClass = SdkPaths.loader.loadClass("com.guogu.ismartandroid2.aidl.GatewayStatus");
                Method m1 = gatewayClass.getMethod("getGatewayByMac", String.class);
                Object gatewayStatusObject = m1.invoke(gateway, equipModel.device_mac);
                Method m2 = gatewayStatusClass.getMethod("getOnlineStatus");
                result = (int)m2.invoke(gatewayStatusObject);
                Log.i("dawn", tag + " lecheng device mac = " + equipModel.device_mac + " is online status = " + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.i("dawn", tag + " gateway = " + gatewayClass + " mGateway = " + gateway + " dbLocalEquipModel = " + equipModel);
        }
        return result;
    }
}
