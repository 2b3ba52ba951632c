package com.ctc.itv.yueme.mvp.fragment.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter2;
import com.ctc.itv.yueme.mvp.fragment.view.BreakNetTimeListView;
import com.ctc.itv.yueme.mvp.model.jsondata.DevTimeDT;
import com.ctc.itv.yueme.mvp.model.jsondata.DevTimeListDT;

import java.util.ArrayList;

/** A device's internet schedule: the periods it is cut off. */
public class BreakNetTimeListPresenter extends BasePresenter2<BreakNetTimeListView> {
    static String object(String mac) {
        return "LANHOST_TIME:" + mac;
    }

    public void getTimeList(String mac) {
        gateway("GET", params("Object", object(mac)), DevTimeListDT.class, new Reply<DevTimeListDT>() {
            @Override
            public void onReply(DevTimeListDT data, int code, String reason) {
                view.onTimeListLoaded(data != null, data == null ? null : data.Info, reason);
            }
        });
    }

    /** Sends the whole list; operation 0 is a delete, 1 a switch. */
    public void setTimeList(String mac, final ArrayList<DevTimeDT> list, final int operation) {
        gateway("SET", params("Object", object(mac), "Values", params("Info", list)), DevTimeListDT.class, new Reply<DevTimeListDT>() {
            @Override
            public void onReply(DevTimeListDT data, int code, String reason) {
                view.onTimeOperated(data != null, list, operation, reason);
            }
        });
    }
}
