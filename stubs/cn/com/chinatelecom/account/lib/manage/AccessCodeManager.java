// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.lib), which no registry serves: the access code got before a one-tap sign-in; the stand-in gets none (there is no operator service).
package cn.com.chinatelecom.account.lib.manage;

import android.content.Context;

import cn.com.chinatelecom.account.lib.model.AuthResultBean;
import cn.com.chinatelecom.account.lib.model.CodeResultModel;
import cn.com.chinatelecom.account.lib.model.PreGetMobileResModel;
import cn.com.chinatelecom.account.lib.model.UploadMessage;

public class AccessCodeManager {
    private static CodeResultModel accessCode;

    public interface PreGetMobileCallback {
        void onResult(PreGetMobileResModel resModel, CodeResultModel accessCodeData);

        void onError(int errCode, String message, int httpCode, String errorCode);

        void onUploadMessage(UploadMessage uploadMessage);
    }

    public static synchronized CodeResultModel getAccessCode() {
        return accessCode;
    }

    public static synchronized void setAccessCode(CodeResultModel code) {
        accessCode = code;
    }

    public static void saveAuthResult(Context context, String appId, String appSecret, AuthResultBean bean) {
        context.getSharedPreferences("ctasdk", Context.MODE_PRIVATE).edit()
                .putString("openId", bean.openId).commit();
    }

    /** No operator service answers here: -720001. */
    public void preGetMobile(Context context, String appId, String appSecret, String url, String params,
                             PreGetMobileCallback callback) {
        callback.onError(-720001, "无法获取本机号码", -1, "");
    }
}
