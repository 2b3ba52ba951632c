package com.ctc.itv.yueme.mvp.fragment.view;

import com.ctc.itv.yueme.mvp.model.jsondata.RebootTimeDT;
import com.ctc.itv.yueme.mvp.view.BaseView;
import java.util.ArrayList;

/** What the presenter tells its screen. */
public interface RebootOnTimeListView extends BaseView {
    void showRebootTimes(boolean success, ArrayList<RebootTimeDT> timeList, String errorStr);

    void onOperationResult(boolean success, int type, String errorMsg);
}
