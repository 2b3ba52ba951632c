// Stand-in for the LeChange open SDK (com.lechange.opensdk), loaded from the downloaded lechangeSDK.dex.
package com.lechange.opensdk.media;

import android.os.Handler;
import android.os.Looper;

import com.lechange.opensdk.api.LCCloud;
import com.lechange.opensdk.listener.LCOpenSDK_TalkerListener;

/** Two-way talk with a camera: "4" when the camera is bound to the token and online, "1" otherwise. */
public final class LCOpenSDK_Talk {
    private static LCOpenSDK_TalkerListener listener;
    private static boolean talking;

    private LCOpenSDK_Talk() {
    }

    public static void setListener(LCOpenSDK_TalkerListener l) {
        listener = l;
    }

    public static void playTalk(String token, final String deviceId) {
        LCCloud.Camera c = LCCloud.get(deviceId);
        final boolean ok = c != null && c.online && token != null && token.equals(c.owner);
        talking = ok;
        final LCOpenSDK_TalkerListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onTalkResult(ok ? "4" : "1", 0);
                if (ok) l.onTalkPlayReady();
            }
        });
    }

    public static void stopTalk() {
        talking = false;
    }

    public static boolean isTalking() {
        return talking;
    }
}
