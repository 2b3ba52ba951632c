/*
 * initSdk only asks the SDK holder's ConfigCanceller to cancel its configuration.
 */
package com.smart.togic;

public class SdkStarter {
    private static final String TAG = "ao";

    public void initSdk() {
        cn.com.broadlink.sdk.SdkHolder.ConfigCanceller.cancelConfig();
    }
}
