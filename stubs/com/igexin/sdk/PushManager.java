// Stand-in for the Getui push SDK (PushManager): keeps the registration in memory; no push server is reached, so no message arrives.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static final String TAG = "PushManager";
    private static final PushManager instance = new PushManager();
    private Class<?> pushService;
    private Class<?> intentService;
    private boolean pushOn;
    private String alias;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<?> pushServiceClass) {
        pushService = pushServiceClass;
        Log.d(TAG, "initialize " + pushServiceClass.getName());
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        intentService = serviceClass;
    }

    public void turnOnPush(Context context) {
        pushOn = pushService != null;
    }

    public void turnOffPush(Context context) {
        pushOn = false;
    }

    public void stopService(Context context) {
        pushOn = false;
        pushService = null;
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return pushService != null;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        boolean bound = alias != null && alias.equals(this.alias);
        if (bound) {
            this.alias = null;
        }
        return bound;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return pushOn && intentService != null;
    }
}
