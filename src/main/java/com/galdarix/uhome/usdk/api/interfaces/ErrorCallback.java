package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKErrorConst;

/**
 * uSDK Error Callback
 */
public interface ErrorCallback {

    /**
     * Error Callback
     * 
     * @param code
     */
    void onError(uSDKErrorConst code);
}
