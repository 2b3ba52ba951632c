/*
 * Runs on the UI thread after the SMS-code request fails with an exception. It shows a short toast
 * with the fixed code -3 and then finishes the activity.
 */
package com.hikvision.activity;

import android.widget.Toast;

//JSONException异常
class AutoWifiConnectingActivity$27$5 implements Runnable {
    final AutoWifiConnectingActivity$27 parent;
    AutoWifiConnectingActivity$27$5(AutoWifiConnectingActivity$27 autowificonnectingactivity) {
         super();
         this.parent = autowificonnectingactivity;
    }
    public void run() {
            // The application context is used so the toast does not depend on the activity that
            // finish closes next.
            Toast.makeText(this.parent.activity.getApplicationContext(), "\u6dfb\u52a0\u5931\u8d25(-3)", 0).show();
            this.parent.activity.finish();
    }
}
