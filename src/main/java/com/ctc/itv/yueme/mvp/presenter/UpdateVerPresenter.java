package com.ctc.itv.yueme.mvp.presenter;

import com.ctc.itv.yueme.http.webservice.ApiClient;
import com.ctc.itv.yueme.http.webservice.ResultCallback;
import com.ctc.itv.yueme.http.webservice.WSErrorResponse;
import com.ctc.itv.yueme.manager.UpdateManager;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.model.jsondata.VersionCheckDT;
import com.ctc.itv.yueme.mvp.view.UpdateVerView;

/** Asks for the newest version; the web service answers result 0 with a newer one, 1 with none. */
public class UpdateVerPresenter extends BasePresenter<UpdateVerView> {
    public UpdateVerPresenter(UpdateVerView view) {
        super(view);
    }

    public void checkVersion() {
        UpdateManager.VersionCache.request(new ResultCallback<VersionCheckDT>() {
            @Override
            public void onSuccess(VersionCheckDT info) {
                if (view != null) {
                    view.onVersionChecked(info, false);
                }
            }

            @Override
            public void onError(WSErrorResponse error) {
                if (view != null) {
                    view.onVersionCheckError(error.code != ApiClient.ERROR_CONNECT);
                }
            }
        });
    }
}
