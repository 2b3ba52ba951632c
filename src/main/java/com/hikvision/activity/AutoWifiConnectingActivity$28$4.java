/*
 * UI-thread runnable for an unexpected verification result: it shows the code in a short toast and
 * then finishes the activity.
 */
package com.hikvision.activity;

import android.widget.Toast;

//验证失败，提示错误码并退出
class AutoWifiConnectingActivity$28$4 implements Runnable {
    final AutoWifiConnectingActivity$28 parent;

    AutoWifiConnectingActivity$28$4(AutoWifiConnectingActivity$28 autowificonnectingactivity_sms, int i) {
     super();
     parent = autowificonnectingactivity_sms;
     // The raw result code is kept so the toast can show it, for example (404).
     code = i;
    }

    public void run() {
     Toast.makeText(parent.activity.getApplicationContext(), "验证失败(" + code + ")", Toast.LENGTH_SHORT).show();
     parent.activity.finish();
    }

    private final int code;
}
