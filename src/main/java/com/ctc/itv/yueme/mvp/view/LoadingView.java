package com.ctc.itv.yueme.mvp.view;

import cn.com.chinatelecom.account.lib.model.AuthResultModel;

/** What the presenter tells its screen. */
public interface LoadingView extends BaseView {
    void onGetDataResult(boolean success, String errStr);

    void onAuthResult(boolean success, AuthResultModel authModel);
}
