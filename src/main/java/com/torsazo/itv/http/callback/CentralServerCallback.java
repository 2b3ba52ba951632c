/*
 * Handles the central server's reply, which lists the local servers. It stores the reply globally,
 * persists the base URL, servlet URL and app-management path to shared preferences, and then
 * notifies the loading listener.
 */
package com.torsazo.itv.http.callback;

import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.C;
import com.torsazo.itv.data.LocalServer;
import com.torsazo.itv.database.SharedPreferManager;
import com.torsazo.itv.http.json.LocalUrlParser;
import com.torsazo.itv.listener.OnLoadingListener;

/**
 * 中心服务器回调
 *
 */
public class CentralServerCallback extends BaseCallback<LocalUrlParser> {

    private OnLoadingListener listener;

    public CentralServerCallback(OnLoadingListener listener) {
        this.listener = listener;
    }
    @Override
    protected void onResponseDelegate(LocalUrlParser parse) {
        // This is assigned before any check, so a reply without a server clears
        // AppData.localServer.
        AppData.localServer = parse.server;
        if (!SharedPreferManager.getAppDataStatusInfo(C.str.ISSAVELOCALPROVINCE)) {
            if (AppData.localServer != null) {
                SharedPreferManager.setAppDataInfo(C.str.BASE_URL_KEY,
                        "http://" + AppData.localServer.ip + ":" + AppData.localServer.port + "/");
                SharedPreferManager.setAppDataInfo(C.str.DEFAULT_URL_KEY,
                        "http://" + AppData.localServer.ip + ":" + AppData.localServer.port + "/JsonServlet.do");
                SharedPreferManager.setAppDataInfo(C.str.APPMNG_PATH_KEY,
                        AppData.localServer.appmngPath);
            }
        } else if (AppData.localServer != null) {
            String dfProvince = SharedPreferManager.getAppDataInfo(C.str.LOCALPROVINCE);
            // Each entry whose province equals the saved one overwrites the three keys, so the
            // last match wins. If no entry matches, the stored URLs keep their old values.
            for (LocalServer ls : parse.server.serverList) {
                if (dfProvince.equals(ls.province)) {
                    SharedPreferManager.setAppDataInfo(C.str.BASE_URL_KEY,
                            "http://" + ls.ip + ":" + ls.port + "/");
                    SharedPreferManager.setAppDataInfo(C.str.DEFAULT_URL_KEY,
                            "http://" + ls.ip + ":" + ls.port + "/JsonServlet.do");
                    // The app-management path always comes from the top-level server, never from
                    // the matched entry.
                    SharedPreferManager.setAppDataInfo(C.str.APPMNG_PATH_KEY,
                            AppData.localServer.appmngPath);
                }
            }
        }
        if (listener != null) {
            // The preferences are written before this regardless of jsonErrCode, and the flag
            // reports only whether the code was 0.
            listener.eventLocalServerGet(parse.jsonErrCode == 0);
        }
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventLocalServerGet(false);
        }
    }
}
