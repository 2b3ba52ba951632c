package com.ctc.itv.yueme.mvp.fragment.presenter;

import com.ctc.itv.yueme.manager.DevTimeManager;
import com.ctc.itv.yueme.mvp.BasePresenter2;
import com.ctc.itv.yueme.mvp.fragment.view.IRebootTimeView;
import com.ctc.itv.yueme.mvp.model.jsondata.RebootTimeDT;
import com.ctc.itv.yueme.mvp.model.jsondata.RebootTimeListDT;

import java.util.ArrayList;

public class RebootTimePresenter extends BasePresenter2<IRebootTimeView> {
    public void setRebootTime(final ArrayList<RebootTimeDT> list) {
        gateway("SET", params("Object", "REBOOT_TIMES", "Values", params("Info", DevTimeManager.getInstance().buildRebootList(list))),
                RebootTimeListDT.class, new Reply<RebootTimeListDT>() {
                    @Override
                    public void onReply(RebootTimeListDT data, int code, String reason) {
                        view.onSetRebootTimeResult(data != null, list, reason);
                    }
                });
    }
}
