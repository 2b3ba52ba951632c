/*
 * Posted to the UI thread when the SMS-code request throws. It shows a short toast carrying the
 * fixed code -3 and then finishes the activity.
 */
package com.hikvision.activity;

import android.widget.Toast;

//IllegalArgumentException异常
class AutoWifiConnectingActivity$27$6 implements Runnable {
    final AutoWifiConnectingActivity$27 parent;
    AutoWifiConnectingActivity$27$6(AutoWifiConnectingActivity$27 autowificonnectingactivity) {
         super();
         this.parent = autowificonnectingactivity;
    }
    public void run() {
        // A duration of 0 is Toast.LENGTH_SHORT; the toast is shown before finish runs.
        Toast.makeText(this.parent.activity.getApplicationContext(), "\u6dfb\u52a0\u5931\u8d25(-3)", 0).show();
        this.parent.activity.finish();
    }
}
