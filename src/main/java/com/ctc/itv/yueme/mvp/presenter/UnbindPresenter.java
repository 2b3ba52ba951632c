package com.ctc.itv.yueme.mvp.presenter;

import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.model.jsondata.BaseRtDT;
import com.ctc.itv.yueme.mvp.view.UnbindView;

public class UnbindPresenter extends BasePresenter<UnbindView> {
    public UnbindPresenter(UnbindView view) {
        super(view);
    }

    public void unbind() {
        String mac = AppConfig.currentGateway == null ? "" : AppConfig.currentGateway.mac;
        cloud("unbindGateway", params("mac", mac), BaseRtDT.class, new Reply<BaseRtDT>() {
            @Override
            public void onReply(BaseRtDT data, int code, String reason) {
                if (data != null) {
                    AppConfig.currentGateway = null;
                    AppConfig.pluginsLoaded = false;
                }
                view.onUnbindResult(data != null);
            }
        });
    }
}
