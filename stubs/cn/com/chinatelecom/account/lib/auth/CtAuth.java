// Stand-in for the China Telecom account SDK's entry (CtAuth): it opens the SDK's sign-in screen
// (ui.AuthActivity) and hands that screen's result to the app's listener. No key is made or checked here.
package cn.com.chinatelecom.account.lib.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.com.chinatelecom.account.lib.model.AuthResultModel;

public class CtAuth {
    private static final CtAuth instance = new CtAuth();
    private static AuthResultListener listener;
    private Context context;
    private String appId;

    public static CtAuth getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String appSecret) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    public void openAuthActivity(Context context, AuthResultListener resultListener) {
        listener = resultListener;
        Intent intent = new Intent().setClassName(context, "cn.com.chinatelecom.account.lib.ui.AuthActivity");
        intent.putExtra("appId", appId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * From the sign-in screen: a result the app deals with itself (custom), a success (0) or a
     * failure. The listener is called once.
     */
    public static void setLoginResult(AuthResultModel result, boolean custom) {
        AuthResultListener l = listener;
        listener = null;
        if (l == null) {
            return;
        }
        if (custom) {
            l.onCustomDeal(result.result, result.msg);
        } else if (result.result == 0) {
            l.onSuccess(result);
        } else {
            l.onFail(result);
        }
    }
}
