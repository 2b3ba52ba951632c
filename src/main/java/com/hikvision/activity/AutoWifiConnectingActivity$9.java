/*
 * Worker runnable that starts the one-step Wi-Fi configuration through the activity and logs the
 * returned state. It then starts Bonjour discovery if the activity is not finishing, the
 * connection type is 3 and the configuration manager exists.
 */
package com.hikvision.activity;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;

class AutoWifiConnectingActivity$9 implements Runnable {
    final AutoWifiConnectingActivity activity;

    AutoWifiConnectingActivity$9(AutoWifiConnectingActivity autowificonnectingactivity) {
     super();
     activity = autowificonnectingactivity;
    }

    public void run() {
     try {
         // The log messages show that 2 means sending has started, 3 means a parameter error and 1
         // means a send is already in progress; other values are not logged.
         int result = activity.ysOneStepWifiConfigurationManagerStartConfig();

         if (result == 2) {
             // The password is masked in the log; only the SSID and gateway address are written.
             Log.e("AutoWifiConnectingActivity", "开始向网关地址: " +
                     activity.maskIpAddress + " 发送数据: " +
                     "ssid: " + activity.wifiSSID + " key:******");
         } else if (result == 3) {
             // 参数解析异常
             Log.e("AutoWifiConnectingActivity", "调用发送接口: 参数异常");
         } else if (result == 1) {
             Log.e("AutoWifiConnectingActivity", "正在发送，请稍候...");
         }

         // Bonjour starts whatever the send result was; if any one of the three checks fails, it
         // is skipped.
         if (!activity.isFinishing() && activity.ysConnectionDetectorGetConnectionType() == 3
                 && activity.oneStepWifiConfigurationManager != null) {
             activity.ysOneStepWifiConfigurationManagerStartBonjour();
         }
     } catch (IllegalArgumentException e) {
         e.printStackTrace();
     } catch (NoSuchMethodException e) {
         e.printStackTrace();
     } catch (IllegalAccessException e) {
         e.printStackTrace();
     } catch (InvocationTargetException e) {
         e.printStackTrace();
     } catch (ClassNotFoundException e) {
         e.printStackTrace();
     } catch (NullPointerException e) {
         // NullPointerException is logged with its stack trace through Log.e; other unchecked
         // exceptions are not caught here and leave run.
         Log.e("AutoWifiConnectingActivity", "调用发送接口失败", e);
     }
    }
}
