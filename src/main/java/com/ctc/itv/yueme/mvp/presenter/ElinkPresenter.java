package com.ctc.itv.yueme.mvp.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.model.jsondata.BaseRtDT;
import com.ctc.itv.yueme.mvp.model.jsondata.IntelDeviceDT;
import com.ctc.itv.yueme.mvp.model.jsondata.IntelGetDT;
import com.ctc.itv.yueme.mvp.view.ElinkView;

import java.util.ArrayList;

/** The E-Link access points under the gateway and the two gateway-wide switches. */
public class ElinkPresenter extends BasePresenter<ElinkView> {
    public ArrayList<IntelDeviceDT> deviceList = new ArrayList<>();

    public ElinkPresenter(ElinkView view) {
        super(view);
    }

    public void requestDevices() {
        gateway("GET", params("Object", "AP_LIST"), MainPresenter.ApList.class, new Reply<MainPresenter.ApList>() {
            @Override
            public void onReply(MainPresenter.ApList data, int code, String reason) {
                if (data == null && code == -1402) {
                    view.showErrorCode(code);
                    return;
                }
                deviceList = data == null || data.Info == null ? new ArrayList<IntelDeviceDT>() : data.Info;
                view.onDeviceListResult(!deviceList.isEmpty());
            }
        });
    }

    public void requestSwitchState() {
        gateway("GET", params("Object", "ELINK_SWITCH"), IntelGetDT.class, new Reply<IntelGetDT>() {
            @Override
            public void onReply(IntelGetDT data, int code, String reason) {
                view.onSwitchStatusResult(data != null, data != null ? data : (Object) code);
            }
        });
    }

    public void setSameWifi(int value) {
        gateway("SET", params("Object", "ELINK_SWITCH", "Values", params("SameWiFiSwitch", value)), BaseRtDT.class, new Reply<BaseRtDT>() {
            @Override
            public void onReply(BaseRtDT data, int code, String reason) {
                view.onSameWifiResult(data != null, data != null ? data : (Object) code);
            }
        });
    }

    public void setSameStatus(int value) {
        gateway("SET", params("Object", "ELINK_SWITCH", "Values", params("SameStatusSwitch", value)), BaseRtDT.class, new Reply<BaseRtDT>() {
            @Override
            public void onReply(BaseRtDT data, int code, String reason) {
                view.onSameStatusResult(data != null, data != null ? data : (Object) code);
            }
        });
    }
}
