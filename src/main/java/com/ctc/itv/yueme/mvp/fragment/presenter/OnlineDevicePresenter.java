package com.ctc.itv.yueme.mvp.fragment.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter2;
import com.ctc.itv.yueme.mvp.fragment.view.OnlineDeviceView;
import com.ctc.itv.yueme.mvp.model.jsondata.APStatusRtDT;
import com.ctc.itv.yueme.mvp.model.jsondata.BaseRtDT;
import com.ctc.itv.yueme.mvp.model.jsondata.ClientItemDT;

/** A list of devices: their radio details, following one, and deleting an offline one. */
public class OnlineDevicePresenter extends BasePresenter2<OnlineDeviceView> {
    private boolean busy;

    public void requestDeviceInfos() {
        gateway("GET", params("Object", "DEV_INFO"), APStatusRtDT.class, new Reply<APStatusRtDT>() {
            @Override
            public void onReply(APStatusRtDT data, int code, String reason) {
                view.onDevicesLoaded(data != null, data == null ? null : data.real_devinfo);
            }
        });
    }

    /** False while another change is still running; nothing is sent then. */
    public boolean setAttention(ClientItemDT device, final String mark) {
        if (busy) {
            return false;
        }
        busy = true;
        gateway("SET", params("Object", "CLIENTS", "List", "Info", "Match", params("MAC", device.MAC),
                "Values", params("DeviceOnlineNofication", "true".equals(mark) ? "1" : "0")), BaseRtDT.class, new Reply<BaseRtDT>() {
            @Override
            public void onReply(BaseRtDT data, int code, String reason) {
                busy = false;
                view.onAttentionResult(data != null, data != null ? mark : reason);
            }
        });
        return true;
    }

    public void deleteDevice(ClientItemDT device) {
        gateway("DEL", params("Object", "CLIENTS", "List", "Info", "Match", params("MAC", device.MAC)), BaseRtDT.class, new Reply<BaseRtDT>() {
            @Override
            public void onReply(BaseRtDT data, int code, String reason) {
                view.onDeleteResult(data != null, reason);
            }
        });
    }
}
