package com.ctc.itv.yueme.mvp.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.model.jsondata.LoginDT;
import com.ctc.itv.yueme.mvp.view.LoadingView;
import com.ctc.itv.yueme.util.PrefUtil2;
import com.ctc.itv.yueme.util.StringUtil;

import cn.com.chinatelecom.account.lib.model.AuthResultModel;

/**
 * The splash: with a saved China Telecom token the app goes on at once; without one the user signs
 * in to the web service and the answer comes back through onAuthResult.
 */
public class LoadingPresenter extends BasePresenter<LoadingView> {

    public LoadingPresenter(LoadingView view) {
        super(view);
    }

    public void getData() {
        if (!StringUtil.isEmpty(PrefUtil2.getString("esurfing_token", ""))) {
            view.onGetDataResult(true, "");
            return;
        }
        cloud("login", params("phone_id", com.ctc.itv.yueme.util.AppInitializer.getPhoneId(
                com.melvetra.root.BaseApplication.getContext())), LoginDT.class, new Reply<LoginDT>() {
            @Override
            public void onReply(LoginDT data, int code, String reason) {
                AuthResultModel model = new AuthResultModel();
                model.result = data == null ? code : 0;
                model.accessToken = data == null ? null : data.esurfing_token;
                view.onAuthResult(data != null && !StringUtil.isEmpty(data.esurfing_token), model);
            }
        });
    }

    /** A failed sign-in leaves the app signed out: the saved tokens are cleared. */
    public void handleAuthFailure() {
        PrefUtil2.putString("esurfing_token", "");
        PrefUtil2.putString("access_token", "");
        view.onGetDataResult(false, "auth failed");
    }
}
