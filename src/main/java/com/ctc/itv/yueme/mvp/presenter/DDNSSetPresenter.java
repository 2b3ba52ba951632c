package com.ctc.itv.yueme.mvp.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.model.jsondata.Base3DT;
import com.ctc.itv.yueme.mvp.model.jsondata.BaseRtDT;
import com.ctc.itv.yueme.mvp.model.jsondata.DDNSDT;
import com.ctc.itv.yueme.mvp.view.MvpView;
import com.ctc.itv.yueme.util.GsonUtils;
import com.ctc.itv.yueme.util.StringUtil;

import java.util.Map;

/** Adds, configures and deletes one dynamic domain entry. */
public class DDNSSetPresenter extends BasePresenter<MvpView> {
    public DDNSSetPresenter(MvpView view) {
        super(view);
    }

    /** Makes an empty entry; its object path comes back to the screen. */
    public void addInstance() {
        gateway("ADD", params("Object", "DDNS", "List", "DDNSList", "Values", params()), Base3DT.class, new Reply<Base3DT>() {
            @Override
            public void onReply(Base3DT data, int code, String reason) {
                view.onAddInstance(data != null, data == null ? reason : data.getNewNodePath());
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void config(DDNSDT dt) {
        Map<String, Object> values = GsonUtils.getGson().fromJson(GsonUtils.toJson(dt), Map.class);
        Reply<BaseRtDT> reply = new Reply<BaseRtDT>() {
            @Override
            public void onReply(BaseRtDT data, int code, String reason) {
                view.onConfigResult(data != null, reason);
            }
        };
        if (StringUtil.isEmpty(dt.ObjectPath)) {
            gateway("ADD", params("Object", "DDNS", "List", "DDNSList", "Values", values), BaseRtDT.class, reply);
        } else {
            gateway("SET", params("Object", "DDNS", "List", "DDNSList", "Match", params("ObjectPath", dt.ObjectPath),
                    "Values", values), BaseRtDT.class, reply);
        }
    }

    public void delete(DDNSDT dt) {
        gateway("DEL", params("Object", "DDNS", "List", "DDNSList", "Match", params("ObjectPath", dt.ObjectPath)), BaseRtDT.class,
                new Reply<BaseRtDT>() {
                    @Override
                    public void onReply(BaseRtDT data, int code, String reason) {
                        view.onDeleteResult(data != null, reason);
                    }
                });
    }
}
