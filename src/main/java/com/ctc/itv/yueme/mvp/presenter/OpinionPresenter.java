package com.ctc.itv.yueme.mvp.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.model.jsondata.BaseRtDT;
import com.ctc.itv.yueme.mvp.view.OpinionView;

public class OpinionPresenter extends BasePresenter<OpinionView> {
    public OpinionPresenter(OpinionView view) {
        super(view);
    }

    public void submit(String content, String contact) {
        cloud("feedback", params("content", content, "contact", contact), BaseRtDT.class, new Reply<BaseRtDT>() {
            @Override
            public void onReply(BaseRtDT data, int code, String reason) {
                view.onSubmitResult(data != null);
            }
        });
    }
}
