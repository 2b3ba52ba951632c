/*
 * Confirm handler for the device dialog: it stores the trimmed serial number and verification code
 * on the activity, starts GetCamersInfoTask, and then dismisses the dialog.
 */
package com.hikvision.activity;

import android.view.View;
import android.widget.EditText;

class AutoWifiConnectingActivity$5 implements android.view.View.OnClickListener {
    final AutoWifiConnectingActivity activity;
    private final EditText driverNo;
    private final EditText driverCode;

    AutoWifiConnectingActivity$5(AutoWifiConnectingActivity autowificonnectingactivity,
             EditText edittext, EditText edittext1) {
     super();
     activity = autowificonnectingactivity;
     driverNo = edittext;
     driverCode = edittext1;
    }

    public void onClick(View view) {
     // Values are trimmed only; the length rules from the other confirm path are not checked here,
     // so the task receives whatever was typed.
     activity.serialNo = driverNo.getText().toString().trim();
     activity.mVerifyCode = driverCode.getText().toString().trim();
     // 点击确定，开启子线程添加萤石设备
     new AutoWifiConnectingActivity$GetCamersInfoTask(activity).execute();
     activity.driverDialog.dismiss();
    }
}
