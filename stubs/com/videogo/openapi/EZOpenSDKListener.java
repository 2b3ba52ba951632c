// Stand-in for the EZOpenSDK camera SDK (com.videogo), a vendor SDK no registry serves: its callbacks.
package com.videogo.openapi;

import com.videogo.errorlayer.ErrorInfo;

public class EZOpenSDKListener {
    public interface EZPushServerListener {
        void onStartPushServerSuccess(boolean isSuccess, ErrorInfo result);
    }

    public interface EZStartConfigWifiCallback {
        void onStartConfigWifiCallback(EZConstants.EZWifiConfigStatus status);
    }
}
