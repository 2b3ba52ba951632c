/*
 * UI-thread step that closes the SMS dialog; the null and isShowing checks skip a dialog that was
 * never created or is already closed.
 */
package com.hikvision.activity;

class AutoWifiConnectingActivity$28$1 implements Runnable {
    final AutoWifiConnectingActivity$28 parent;

    AutoWifiConnectingActivity$28$1(AutoWifiConnectingActivity$28 autowificonnectingactivity_sms) {
     super();
     parent = autowificonnectingactivity_sms;
    }

    public void run() {
     if(parent.activity.dialogSms != null && parent.activity.dialogSms.isShowing()) {
         parent.activity.dialogSms.dismiss();
     }

    }
}
