// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.lib), which no registry serves: a short toast.
package cn.com.chinatelecom.account.lib.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
