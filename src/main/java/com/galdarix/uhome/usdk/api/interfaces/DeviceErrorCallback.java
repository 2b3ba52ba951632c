package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

/**
 * DeviceError Callback
 */
public interface DeviceErrorCallback {

    /**
     * Device Error Callback
     * 
     * @param device
     * @param errorCode
     */
    void onDeviceError(uSDKDevice device, uSDKErrorConst errorCode);
}
