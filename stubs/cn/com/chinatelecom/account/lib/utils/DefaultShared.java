// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.lib), which no registry serves: the SDK's stored values.
package cn.com.chinatelecom.account.lib.utils;

import android.content.Context;

public class DefaultShared {
    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences("ctasdk", Context.MODE_PRIVATE).getString(key, defValue);
    }
}
