/*
 * Shows a short toast on the UI thread asking the user to retry after a network error; unlike the
 * default case, it keeps the activity open.
 */
package com.hikvision.activity;

import android.widget.Toast;

class AutoWifiConnectingActivity$28$3 implements Runnable {
    final AutoWifiConnectingActivity$28 parent;

    AutoWifiConnectingActivity$28$3(AutoWifiConnectingActivity$28 autowificonnectingactivity_sms) {
     super();
     parent = autowificonnectingactivity_sms;
    }

    public void run() {
     Toast.makeText(parent.activity.getApplicationContext(), "网络异常，请重试", Toast.LENGTH_SHORT).show();
    }
}
