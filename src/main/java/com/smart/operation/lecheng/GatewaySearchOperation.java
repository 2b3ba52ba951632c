/*
 * Runs a LAN search for gateways through the Gateway object that GatewayBaseOperation built.
 * operation() returns the string that searchGatewayInLanSyn gives back. It returns null when the
 * loader, the Gateway class or the instance is missing, or when the call throws.
 */
package com.smart.operation.lecheng;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class GatewaySearchOperation extends GatewayBaseOperation {
    private final String tag = GatewaySearchOperation.class.getSimpleName();

    public GatewaySearchOperation(Context context) {
        super(context);
    }

    @Override
    public Object operation() {
        return searchGateway();
    }

    private String searchGateway() {
        Log.i("dawn", tag + " search gateway");
        String result = null;
        if (SdkPaths.loader != null) {
            try {
                // These two are null when createGateway failed during construction, so a non-null
                // loader alone does not guarantee a usable gateway.
                if (gatewayClass != null && gateway != null) {
                    Method m3 = gatewayClass.getMethod("searchGatewayInLanSyn");
                    result = (String) m3.invoke(gateway);
                    Log.i("dawn", tag + "search gateway result = " + result);
                } else {
                    Log.e("dawn", tag + " Gateway = " + gatewayClass + " mGateway = "  + gateway);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("dawn", tag + "search gateway e = " + e.getMessage());
            }
        } else {
            Log.i("dawn", tag + "search gateway failure");
        }
        return result;
    }
}
