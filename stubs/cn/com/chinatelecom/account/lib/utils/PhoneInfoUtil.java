// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.lib), which no registry serves: the phone's make and system.
package cn.com.chinatelecom.account.lib.utils;

import android.content.Context;
import android.os.Build;

public class PhoneInfoUtil {
    public static String getPhoneInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
