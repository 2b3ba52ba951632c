/*
 * Shows a short toast on the UI thread saying the verification code is wrong, and leaves the
 * dialog open so the user can try again.
 */
package com.hikvision.activity;

import android.widget.Toast;

class AutoWifiConnectingActivity$28$2 implements Runnable {
    final AutoWifiConnectingActivity$28 parent;

    AutoWifiConnectingActivity$28$2(AutoWifiConnectingActivity$28 autowificonnectingactivity_sms) {
     super();
     parent = autowificonnectingactivity_sms;
    }

    public void run() {
     Toast.makeText(parent.activity.getApplicationContext(), "验证码错误", Toast.LENGTH_SHORT).show();
    }
}
