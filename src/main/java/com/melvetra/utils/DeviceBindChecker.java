package com.melvetra.utils;

import android.content.Context;
import android.text.TextUtils;

import com.melvetra.config.AppConfig;

/**
 * 设备绑定检测工具类
 */
public class DeviceBindChecker {
    
    /**
     * 检查设备是否已绑定
     * @param context 上下文
     * @return true表示设备已绑定，false表示未绑定
     */
    public static boolean isDeviceBound(Context context) {
        // 绑定判定逻辑
        WifiHelper wifiHelper = new WifiHelper(context);
        // Bound means the connected SSID exactly equals AppConfig.ssid. Either value being
        // empty counts as not bound.
        String connectedSsid = wifiHelper.getConnectedSsid();
        if (!TextUtils.isEmpty(AppConfig.ssid) && !TextUtils.isEmpty(connectedSsid) 
                && connectedSsid.equals(AppConfig.ssid)) {
            return true;
        }
        return false;
    }
}
