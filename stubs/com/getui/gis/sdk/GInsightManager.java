// Stand-in for Getui's GInsight SDK: keeps the app id; no server is reached.
package com.getui.gis.sdk;

import android.content.Context;
import android.util.Log;

public class GInsightManager {
    private static final GInsightManager instance = new GInsightManager();
    private String appId;

    public static GInsightManager getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        this.appId = appId;
        Log.d("GInsightManager", "init " + appId);
    }
}
