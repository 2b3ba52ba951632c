/*
 * UI-thread runnable that reports a failed SMS-code request and then closes the activity.
 */
package com.hikvision.activity;

import android.widget.Toast;

//验证短信发送失败，提示错误码并退出
class AutoWifiConnectingActivity$27$4 implements Runnable {
    final AutoWifiConnectingActivity$27 parent;

    AutoWifiConnectingActivity$27$4(AutoWifiConnectingActivity$27 autowificonnectingactivity, int i) {
     super();
     parent = autowificonnectingactivity;
     // The code is shown in parentheses after the message, so a result of 500 appears as (500).
     code = i;
    }

    public void run() {
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(parent.activity.getApplicationContext(), "\u9a8c\u8bc1\u77ed\u4fe1\u53d1\u9001\u5931\u8d25(" + code + ")", 0).show();
        parent.activity.finish();
    }

    private final int code;
}
