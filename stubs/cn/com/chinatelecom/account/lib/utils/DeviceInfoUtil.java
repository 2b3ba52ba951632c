// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.lib), which no registry serves: the app's per-install id.
package cn.com.chinatelecom.account.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceInfoUtil {
    public static String getUserGUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ctasdk", Context.MODE_PRIVATE);
        String guid = prefs.getString("guid", null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            prefs.edit().putString("guid", guid).commit();
        }
        return guid;
    }
}
