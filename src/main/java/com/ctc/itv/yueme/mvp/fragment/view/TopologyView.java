package com.ctc.itv.yueme.mvp.fragment.view;

import com.ctc.itv.yueme.mvp.model.jsondata.*;
import com.ctc.itv.yueme.mvp.view.BaseView;
import java.util.ArrayList;

/** What the presenter tells its screen. */
public interface TopologyView extends BaseView {
    void onClientsLoaded(boolean isSuccess, ArrayList<ClientItemDT> list, String errorCode);

    void onApDevicesLoaded(boolean success, String mac, ArrayList<DevInfoDT> devInfoDTS);

    void onApListLoaded(boolean success, ArrayList<IntelDeviceDT> devices);
}
