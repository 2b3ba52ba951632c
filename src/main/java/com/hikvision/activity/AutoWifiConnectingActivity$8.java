/*
 * Runnable that stops the Bonjour search. It moves the status to 102 only when both the Wi-Fi and
 * platform flags were set, and otherwise falls back to addDeviceThread.
 */
package com.hikvision.activity;

// 停止搜索，如果此时没有搜索到模块和目标wifi，就调用添加设备接口
class AutoWifiConnectingActivity$8 implements Runnable {
    final AutoWifiConnectingActivity activity;

    AutoWifiConnectingActivity$8(AutoWifiConnectingActivity autowificonnectingactivity) {
     super();
     activity = autowificonnectingactivity;
    }

    public void run() {
     activity.stopBonjour();
     if (activity.isWifiOkBonjourget && activity.isPlatBonjourget) {
         activity.changeStatuss(102);
     } else {
         activity.addDeviceThread();
     }
    }
}
