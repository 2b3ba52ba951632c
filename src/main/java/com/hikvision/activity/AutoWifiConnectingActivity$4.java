/*
 * Confirm and cancel callbacks for a view of type l. Cancel closes the activity. Confirm copies
 * the router Wi-Fi credentials into the activity, then either asks for the device serial and code
 * or starts fetching camera info.
 */
package com.hikvision.activity;

import android.util.Log;
import android.view.View;

import com.melvetra.content.RouterAppData;
import com.melvetra.view.l;

class AutoWifiConnectingActivity$4 implements l {
    final AutoWifiConnectingActivity activity;

    AutoWifiConnectingActivity$4(AutoWifiConnectingActivity autowificonnectingactivity) {
     super();
     activity = autowificonnectingactivity;
    }

    public void onCancelClick(View view) {
     activity.finish();
    }

    public void onCertainClick(View view) {
     // The credentials are copied before the check so both branches see the current SSID and
     // password.
     activity.wifiSSID = RouterAppData.SSID;
     activity.wifiPassword = RouterAppData.PWD;
     // 输入萤石设备序列号以及验证码
     if (activity.serialNo == null || activity.serialNo.length() != 9
             || activity.mVerifyCode == null || activity.mVerifyCode.equals("")
             || activity.mVerifyCode.length() < 6) {
         // The serial must be exactly 9 characters and the code at least 6; for example an
         // 8-character serial, or the code AB12, brings up driverDialog to ask again.
         Log.e("AutoWifiConnectingActivity", "driverDialog serialNo:"
                 + activity.serialNo + " mVerifyCode:" + activity.mVerifyCode);
         activity.driverDialog.show();
     } else {
         Log.e("AutoWifiConnectingActivity", "no driverDialog serialNo:"
                 + activity.serialNo + " mVerifyCode:" + activity.mVerifyCode);
         // 获取相机信息
         new AutoWifiConnectingActivity$GetCamersInfoTask(activity).execute();
     }
    }
}
