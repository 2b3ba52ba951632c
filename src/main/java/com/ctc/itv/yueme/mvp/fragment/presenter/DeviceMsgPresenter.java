package com.ctc.itv.yueme.mvp.fragment.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter2;
import com.ctc.itv.yueme.mvp.fragment.view.DeviceMsgView;
import com.ctc.itv.yueme.mvp.model.jsondata.BaseRtDT;
import com.ctc.itv.yueme.mvp.model.jsondata.ClientItemDT;

import java.util.Map;

/** One device: blacklisting it, following it and renaming it; one change at a time. */
public class DeviceMsgPresenter extends BasePresenter2<DeviceMsgView> {
    private boolean busy;

    private boolean change(ClientItemDT device, Map<String, Object> values, Reply<BaseRtDT> reply) {
        if (busy) {
            return false;
        }
        busy = true;
        gateway("SET", params("Object", "CLIENTS", "List", "Info", "Match", params("MAC", device.MAC), "Values", values),
                BaseRtDT.class, reply);
        return true;
    }

    /** access "0" blocks the device, "2" lets it back. */
    public boolean requestBlack(ClientItemDT device, final String access) {
        return change(device, params("InternetAccess", access), new Reply<BaseRtDT>() {
            @Override
            public void onReply(BaseRtDT data, int code, String reason) {
                busy = false;
                view.onBlackResult(data != null, access);
            }
        });
    }

    public boolean requestConcern(ClientItemDT device, final String value) {
        return change(device, params("DeviceOnlineNofication", "true".equals(value) ? "1" : "0"), new Reply<BaseRtDT>() {
            @Override
            public void onReply(BaseRtDT data, int code, String reason) {
                busy = false;
                view.onConcernResult(data != null, value);
            }
        });
    }

    public void requestRename(final String name, ClientItemDT device) {
        boolean sent = change(device, params("DevName", name), new Reply<BaseRtDT>() {
            @Override
            public void onReply(BaseRtDT data, int code, String reason) {
                busy = false;
                view.onRenameResult(data != null, name);
            }
        });
        if (!sent) {
            view.onRenameResult(false, name);
        }
    }
}
