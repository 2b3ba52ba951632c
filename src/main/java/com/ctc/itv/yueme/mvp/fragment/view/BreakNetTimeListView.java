package com.ctc.itv.yueme.mvp.fragment.view;

import com.ctc.itv.yueme.mvp.model.jsondata.DevTimeDT;
import com.ctc.itv.yueme.mvp.view.BaseView;
import java.util.ArrayList;

/** What the presenter tells its screen. */
public interface BreakNetTimeListView extends BaseView {
    void onTimeListLoaded(boolean success, ArrayList<DevTimeDT> mTimeList, String errMsg);

    void onTimeOperated(boolean success, ArrayList<DevTimeDT> timeList, int operatpe, String errMsg);
}
