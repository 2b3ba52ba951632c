// Stand-in for the China Telecom account SDK: the app's sign-in callback.
package cn.com.chinatelecom.account.lib.auth;

import cn.com.chinatelecom.account.lib.model.AuthResultModel;

public interface AuthResultListener {
    void onSuccess(AuthResultModel model);

    void onFail(AuthResultModel model);

    void onCustomDeal(int type, String netId);
}
