package com.ctc.itv.yueme.mvp.fragment.view;

import com.ctc.itv.yueme.mvp.model.jsondata.ClientItemDT;
import com.ctc.itv.yueme.mvp.view.BaseView;
import java.util.ArrayList;

/** What the presenter tells its screen. */
public interface TopologyView2 extends BaseView {
    void onDataLoaded(boolean success, ArrayList<ClientItemDT> list, String errorMsg);
}
