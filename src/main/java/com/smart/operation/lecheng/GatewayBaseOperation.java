/*
 * After SdkBase loads the SDK, each subclass also gets a Gateway instance from createGateway.
 */
package com.smart.operation.lecheng;

import android.content.Context;

public abstract class GatewayBaseOperation extends SdkBase {

    public GatewayBaseOperation(Context context) {
        super(context);
        createGateway();
    }
}
