// Stand-in for the LeCheng (Guogu iSmart) SDK: the connector to its control service, here only its debug switch.
package com.guogu.ismartandroid2.controlService;

import android.content.Context;

public class NetworkServiceConnector {
    private static NetworkServiceConnector instance;
    private boolean debug;

    public static synchronized NetworkServiceConnector getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkServiceConnector();
        }
        return instance;
    }

    public void setDebugModel(boolean on) {
        debug = on;
    }
}
