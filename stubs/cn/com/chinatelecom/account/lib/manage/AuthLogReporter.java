// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.lib), which no registry serves: the sign-in log, kept on the phone's log only.
package cn.com.chinatelecom.account.lib.manage;

import android.content.Context;
import android.util.Log;

public class AuthLogReporter {
    public static void report(Context context, String appId, String appSecret, String url, String loginCode,
                              String code, String msg, String phone, String isSwitch, String time, String message,
                              String codeResult, String codeMsg, String microLoginCode, String defaultAuthCode) {
        Log.i("AuthLog", url + " " + code + " " + msg + " " + message);
    }
}
