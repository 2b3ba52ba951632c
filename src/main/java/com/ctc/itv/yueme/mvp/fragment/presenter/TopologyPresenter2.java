package com.ctc.itv.yueme.mvp.fragment.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter2;
import com.ctc.itv.yueme.mvp.fragment.view.TopologyView2;
import com.ctc.itv.yueme.mvp.model.jsondata.ClientItemListDT;

public class TopologyPresenter2 extends BasePresenter2<TopologyView2> {
    public void requestClientItems() {
        gateway("GET", params("Object", "CLIENTS"), ClientItemListDT.class, new Reply<ClientItemListDT>() {
            @Override
            public void onReply(ClientItemListDT data, int code, String reason) {
                view.onDataLoaded(data != null, data == null ? null : data.Info, reason);
            }
        });
    }
}
