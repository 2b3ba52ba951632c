/*
 * Key listener for a dialog that finishes the activity when the Back key reaches the dialog.
 */
package com.hikvision.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AutoWifiConnectingActivity$7 implements DialogInterface.OnKeyListener {
    final AutoWifiConnectingActivity activity;

    AutoWifiConnectingActivity$7(AutoWifiConnectingActivity autowificonnectingactivity) {
     super();
     activity = autowificonnectingactivity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
     // 4 is KeyEvent.KEYCODE_BACK; the action is not checked, so both key-down and key-up events
     // match.
     if (keyCode == 4) {
         activity.finish();
     }

     // Returning false leaves the event unconsumed, so the dialog's own Back handling still runs.
     return false;
    }
}
