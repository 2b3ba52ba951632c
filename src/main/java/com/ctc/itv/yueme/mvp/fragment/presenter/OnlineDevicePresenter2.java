package com.ctc.itv.yueme.mvp.fragment.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter2;
import com.ctc.itv.yueme.mvp.fragment.view.DeviceListView;
import com.ctc.itv.yueme.mvp.model.jsondata.ClientItemListDT;

/** The devices the gateway knows: online, offline and blacklisted. */
public class OnlineDevicePresenter2 extends BasePresenter2<DeviceListView> {
    public void loadClientItems() {
        gateway("GET", params("Object", "CLIENTS"), ClientItemListDT.class, new Reply<ClientItemListDT>() {
            @Override
            public void onReply(ClientItemListDT data, int code, String reason) {
                view.onClientItemsLoaded(data != null, data == null ? null : data.Info, code == -1402 ? "网关插件获取失败" : reason);
            }
        });
    }
}
