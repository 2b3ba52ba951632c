// Stand-in for the older EZVIZ camera SDK (com.videogo), loaded from a downloaded dex by reflection, which no registry serves: starts the push connection, which the stand-in has none of.
package com.videogo.androidpn;

import android.content.Context;

public class AndroidpnUtils {
    public static void startPushServer(Context context) {
    }
}
