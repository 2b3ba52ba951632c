package com.ctc.itv.yueme.mvp.fragment.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter2;
import com.ctc.itv.yueme.mvp.fragment.view.SpeedLimitView;
import com.ctc.itv.yueme.mvp.model.jsondata.BaseRtDT;
import com.ctc.itv.yueme.mvp.model.jsondata.ClientItemDT;

/** A device's upload and download limits in KB/s; 0 and 0 is no limit. */
public class LimitSpeedPresenter extends BasePresenter2<SpeedLimitView> {
    public void setLimitSpeed(ClientItemDT device, final long upload, final long download) {
        gateway("SET", params("Object", "CLIENTS", "List", "Info", "Match", params("MAC", device.MAC),
                "Values", params("MaxUSBandwidth", upload, "MaxDSBandwidth", download)), BaseRtDT.class, new Reply<BaseRtDT>() {
            @Override
            public void onReply(BaseRtDT data, int code, String reason) {
                view.onSetLimitSpeedResult(data != null, upload, download, reason);
            }
        });
    }
}
