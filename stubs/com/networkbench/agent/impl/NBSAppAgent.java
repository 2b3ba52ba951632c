// Stand-in for the NetworkBench (Tingyun) APM agent: start() only notes that monitoring was asked for; nothing is measured or sent.
package com.networkbench.agent.impl;

import android.content.Context;
import android.util.Log;

public class NBSAppAgent {
    private final String licenseKey;
    private boolean locationServiceEnabled;

    private NBSAppAgent(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent(licenseKey);
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        this.locationServiceEnabled = enabled;
        return this;
    }

    public void start(Context context) {
        Log.d("NBSAppAgent", "start, location " + locationServiceEnabled + ", key set " + (licenseKey != null));
    }
}
