/*
 * Cancel handler for the device dialog: it dismisses the dialog first and then finishes the
 * activity, so no dialog stays open over a closing activity.
 */
package com.hikvision.activity;

import android.view.View;

class AutoWifiConnectingActivity$6 implements android.view.View.OnClickListener {
    final AutoWifiConnectingActivity activity;

    AutoWifiConnectingActivity$6(AutoWifiConnectingActivity autowificonnectingactivity) {
     super();
     activity = autowificonnectingactivity;
    }

    public void onClick(View view) {
     activity.driverDialog.dismiss();
     activity.finish();
    }
}
