package com.ctc.itv.yueme.mvp.fragment.view;

import com.ctc.itv.yueme.mvp.model.jsondata.ClientItemDT;
import com.ctc.itv.yueme.mvp.view.BaseView;
import java.util.ArrayList;

/** What the presenter tells its screen. */
public interface DeviceListView extends BaseView {
    void onClientItemsLoaded(boolean success, ArrayList<ClientItemDT> devices, String errMsg);

    void showLoadError(int code);
}
