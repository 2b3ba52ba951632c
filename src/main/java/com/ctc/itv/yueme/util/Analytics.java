package com.ctc.itv.yueme.util;

import android.content.Context;

/** Records a user action under its event id in the log, where the analytics reader takes it. */
public class Analytics {
    public static void onEvent(Context context, String eventId, String label) {
        LogUtil.log("event", eventId + " " + label);
    }

    public static void track(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static void trackEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }
}
