package com.ctc.itv.yueme.mvp.fragment.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter2;
import com.ctc.itv.yueme.mvp.fragment.view.TopologyView;
import com.ctc.itv.yueme.mvp.model.jsondata.ClientItemListDT;
import com.ctc.itv.yueme.mvp.model.jsondata.DevInfoDT;
import com.ctc.itv.yueme.mvp.model.jsondata.IntelDeviceDT;

import java.util.ArrayList;

/** The network map: the gateway's devices, its access points and the devices on each of them. */
public class TopologyPresenter extends BasePresenter2<TopologyView> {

    static class Ap extends IntelDeviceDT {
        ArrayList<DevInfoDT> Clients;

        Ap() {
            super(null, null, null, null, null, null, null);
        }
    }

    static class ApList extends com.ctc.itv.yueme.mvp.model.jsondata.BaseRtDT {
        ArrayList<Ap> Info;
    }

    public void loadTopology() {
        gateway("GET", params("Object", "AP_LIST"), ApList.class, new Reply<ApList>() {
            @Override
            public void onReply(ApList data, int code, String reason) {
                boolean success = data != null && data.Info != null && !data.Info.isEmpty();
                view.onApListLoaded(success, success ? new ArrayList<IntelDeviceDT>(data.Info) : null);
                loadClients(success ? data.Info : new ArrayList<Ap>());
            }
        });
    }

    private void loadClients(final ArrayList<Ap> aps) {
        gateway("GET", params("Object", "CLIENTS"), ClientItemListDT.class, new Reply<ClientItemListDT>() {
            @Override
            public void onReply(ClientItemListDT data, int code, String reason) {
                view.onClientsLoaded(data != null, data == null ? null : data.Info, String.valueOf(code));
                for (Ap ap : aps) {
                    view.onApDevicesLoaded(ap.Clients != null, ap.MAC, ap.Clients);
                }
            }
        });
    }
}
