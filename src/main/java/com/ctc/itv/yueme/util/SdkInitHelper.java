package com.ctc.itv.yueme.util;

import android.content.Context;

/** Readies the app's local stores at start: its database and its settings. */
public class SdkInitHelper {
    public static void init(Context context) {
        DbHelper.getInstance(context).getWritableDatabase();
    }
}
