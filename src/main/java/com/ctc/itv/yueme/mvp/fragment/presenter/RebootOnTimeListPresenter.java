package com.ctc.itv.yueme.mvp.fragment.presenter;

import com.ctc.itv.yueme.manager.DevTimeManager;
import com.ctc.itv.yueme.mvp.BasePresenter2;
import com.ctc.itv.yueme.mvp.fragment.view.RebootOnTimeListView;
import com.ctc.itv.yueme.mvp.model.jsondata.RebootTimeDT;
import com.ctc.itv.yueme.mvp.model.jsondata.RebootTimeListDT;

import java.util.ArrayList;

/** The gateway's reboot timers. */
public class RebootOnTimeListPresenter extends BasePresenter2<RebootOnTimeListView> {
    public void getRebootTimes() {
        gateway("GET", params("Object", "REBOOT_TIMES"), RebootTimeListDT.class, new Reply<RebootTimeListDT>() {
            @Override
            public void onReply(RebootTimeListDT data, int code, String reason) {
                view.showRebootTimes(data != null, data == null ? null : data.Info, code == -1402 ? "网关未安装插件" : reason);
            }
        });
    }

    /** Sends the whole list; type 0 is a delete, 1 a switch. */
    public void setRebootTimes(ArrayList<RebootTimeDT> list, final int type) {
        gateway("SET", params("Object", "REBOOT_TIMES", "Values", params("Info", DevTimeManager.getInstance().buildRebootList(list))),
                RebootTimeListDT.class, new Reply<RebootTimeListDT>() {
                    @Override
                    public void onReply(RebootTimeListDT data, int code, String reason) {
                        view.onOperationResult(data != null, type, reason);
                    }
                });
    }
}
