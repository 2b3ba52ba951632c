package com.ctc.itv.yueme.mvp.fragment.presenter;

import com.ctc.itv.yueme.manager.DevTimeManager;
import com.ctc.itv.yueme.mvp.BasePresenter2;
import com.ctc.itv.yueme.mvp.fragment.view.BreakNetTimeView;
import com.ctc.itv.yueme.mvp.model.jsondata.DevTimeDT;
import com.ctc.itv.yueme.mvp.model.jsondata.DevTimeListDT;

import java.util.ArrayList;

public class BreakNetTimePresenter extends BasePresenter2<BreakNetTimeView> {
    public void setLanhostTime(String mac, final ArrayList<DevTimeDT> list) {
        final ArrayList<DevTimeDT> saved = DevTimeManager.getInstance().buildSaveList(mac, list);
        gateway("SET", params("Object", BreakNetTimeListPresenter.object(mac), "Values", params("Info", saved)), DevTimeListDT.class,
                new Reply<DevTimeListDT>() {
                    @Override
                    public void onReply(DevTimeListDT data, int code, String reason) {
                        view.onSetResult(data != null, saved, reason);
                    }
                });
    }
}
