package com.ctc.itv.yueme.mvp.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.model.jsondata.BaseRtDT;
import com.ctc.itv.yueme.mvp.model.jsondata.DDNSDT;
import com.ctc.itv.yueme.mvp.model.jsondata.DDNSListDT;
import com.ctc.itv.yueme.mvp.view.DDNSView;

import java.util.ArrayList;

/** The gateway's dynamic domain entries. */
public class DDNSPresenter extends BasePresenter<DDNSView> {
    public ArrayList<DDNSDT> ddnsList = new ArrayList<>();

    public DDNSPresenter(DDNSView view) {
        super(view);
    }

    public void loadData() {
        gateway("GET", params("Object", "DDNS"), DDNSListDT.class, new Reply<DDNSListDT>() {
            @Override
            public void onReply(DDNSListDT data, int code, String reason) {
                if (data != null) {
                    ddnsList.clear();
                    if (data.DDNSList != null) {
                        ddnsList.addAll(data.DDNSList);
                    }
                } else if (code != 0) {
                    view.reportError(code);
                }
                view.onDataLoaded(data != null, data);
            }
        });
    }

    public void deleteDdns(DDNSDT dt) {
        gateway("DEL", params("Object", "DDNS", "List", "DDNSList", "Match", params("ObjectPath", dt.ObjectPath)), BaseRtDT.class,
                new Reply<BaseRtDT>() {
                    @Override
                    public void onReply(BaseRtDT data, int code, String reason) {
                        view.onDeleteResult(data != null, reason);
                    }
                });
    }

    public void toggleEnabled(DDNSDT dt) {
        gateway("SET", params("Object", "DDNS", "List", "DDNSList", "Match", params("ObjectPath", dt.ObjectPath),
                "Values", params("DDNSCfgEnabled", dt.DDNSCfgEnabled)), BaseRtDT.class, new Reply<BaseRtDT>() {
            @Override
            public void onReply(BaseRtDT data, int code, String reason) {
                view.onToggleResult(data != null, reason);
            }
        });
    }
}
