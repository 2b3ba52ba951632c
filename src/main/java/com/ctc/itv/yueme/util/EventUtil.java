package com.ctc.itv.yueme.util;

import android.content.Context;

public class EventUtil {
    public static void onEvent(Context context, String eventId, String label) {
        Analytics.onEvent(context, eventId, label);
    }
}
