// Stand-in for the older EZVIZ camera SDK (com.videogo), loaded from a downloaded dex by reflection, which no registry serves: starts the push connection, which brings the account's alarms (EZCloud.pushedAlarms).
package com.videogo.androidpn;

import android.content.Context;

import com.videogo.openapi.EZOpenSDK;

public class AndroidpnUtils {
    public static void startPushServer(Context context) {
        EZOpenSDK.getInstance().startPushService();
    }
}
