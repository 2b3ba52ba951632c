package com.ctc.itv.yueme.mvp.fragment.view;

import com.ctc.itv.yueme.mvp.model.jsondata.DevTimeDT;
import com.ctc.itv.yueme.mvp.view.BaseView;
import java.util.ArrayList;

/** What the presenter tells its screen. */
public interface BreakNetTimeView extends BaseView {
    void onSetResult(boolean suc, ArrayList<DevTimeDT> times, String FailReason);
}
