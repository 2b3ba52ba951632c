package com.ctc.itv.yueme.mvp.fragment.view;

import com.ctc.itv.yueme.mvp.model.jsondata.RebootTimeDT;
import com.ctc.itv.yueme.mvp.view.BaseView;
import java.util.ArrayList;

/** What the presenter tells its screen. */
public interface IRebootTimeView extends BaseView {
    void onSetRebootTimeResult(boolean isSuccess, ArrayList<RebootTimeDT> newTimeList, String failReason);
}
