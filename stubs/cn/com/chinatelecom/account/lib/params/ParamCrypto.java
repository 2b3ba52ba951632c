// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.lib), which no registry serves: the sign-in page's parameters. The stand-in passes them on as JSON, unencrypted.
package cn.com.chinatelecom.account.lib.params;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamCrypto {
    public static String getPreGetMobileUrl(Context context, String appSecret) {
        return "";
    }

    public static String encryptParams(Context context, String appId, String appSecret, String accessCode,
                                       boolean withDevice, String secretKey, String params) {
        JSONObject json = new JSONObject();
        try {
            json.put("appId", appId);
            json.put("accessCode", accessCode);
            json.put("params", params);
            if (withDevice) {
                json.put("device", getDeviceData(context));
            }
        } catch (JSONException e) {
            // the keys are fixed strings
        }
        return json.toString();
    }

    public static String getDeviceData(Context context) {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
    }
}
