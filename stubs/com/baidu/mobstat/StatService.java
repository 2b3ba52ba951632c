// Stand-in for Baidu mobile statistics (StatService): events are only logged, nothing is sent.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    public static void autoTrace(Context context, boolean trackFragments, boolean trackWebView) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d("StatService", "event " + eventId + " " + label);
    }
}
