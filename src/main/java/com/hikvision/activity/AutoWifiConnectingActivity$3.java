/*
 * UI-thread runnable that shows a short toast telling the user the service failed to load and to
 * restart the app or clear its data.
 */
package com.hikvision.activity;

// 萤石加载失败提示
class AutoWifiConnectingActivity$3 implements Runnable {
    final AutoWifiConnectingActivity activity;

    AutoWifiConnectingActivity$3(AutoWifiConnectingActivity autowificonnectingactivity) {
     super();
     activity = autowificonnectingactivity;
    }

    public void run() {
     activity.toast_short("萤石加载失败，请重启应用或清除应用数据");
    }
}
