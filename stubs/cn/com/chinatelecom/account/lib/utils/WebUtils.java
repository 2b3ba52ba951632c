// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.lib), which no registry serves: the sign-in page's helpers. The sign-in service is not rebuilt: the page is the SDK's offline one.
package cn.com.chinatelecom.account.lib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import cn.com.chinatelecom.account.lib.model.AuthResultBean;
import cn.com.chinatelecom.account.lib.model.CodeResultModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

public class WebUtils {
    public static String getHtmlUrl(Context context) {
        return "file:///android_asset/ctares/auto_login.html";
    }

    public static String getUserAgentSuffix(Map<String, String> headers) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            sb.append(' ').append(header.getKey()).append('/').append(header.getValue());
        }
        return sb.toString();
    }

    public static String buildClientInitData(Context context, String appId, String hasAt, String preGetMobileUrl,
                                             String loginMode, String modifyAccount, String tokenAccount,
                                             CodeResultModel code, String loginType, String state) {
        JSONObject json = new JSONObject();
        try {
            json.put("appId", appId);
            json.put("hasAt", hasAt);
            json.put("preGetMobileUrl", preGetMobileUrl);
            json.put("loginMode", loginMode);
            json.put("modifyAccount", modifyAccount);
            json.put("tokenAccount", tokenAccount);
            json.put("hasAccessCode", code != null);
            json.put("loginType", loginType);
            json.put("state", state);
        } catch (JSONException e) {
            // the keys are fixed strings
        }
        return json.toString();
    }

    /** Loads the url (a page or a script) on the main thread after the delay. */
    public static void loadUrlDelayed(Context context, final String url, final WebView webView, int delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl(url);
                }
            }
        }, delayMillis);
    }

    /** The page's result; the stand-in's page sends it as plain JSON. */
    public static JSONObject decryptJson(String json, String appSecret) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static AuthResultBean parseAuthResult(JSONObject json) {
        return AuthResultBean.parse(json);
    }

    public static boolean isInLoginList(ArrayList<String> loginList, String openId) {
        return loginList != null && openId != null && loginList.contains(openId);
    }

    public static JSONObject buildResultJson(int result, String status, String phone, String msg, String netType,
                                             boolean inLoginList, String phoneInfo, String extra) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", result);
            json.put("status", status);
            json.put("phone", phone);
            json.put("msg", msg);
            json.put("netType", netType);
            json.put("isLogin", inLoginList);
            json.put("phoneInfo", phoneInfo);
            json.put("extra", extra);
        } catch (JSONException e) {
            // the keys are fixed strings
        }
        return json;
    }

    /** 138****0000 */
    public static String formatPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
