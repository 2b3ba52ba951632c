/*
 * Handles the reply that lists server addresses. It stores the returned server in AppData and
 * writes the base URL, JSON servlet URL, app management path, SP code and, when present, the month
 * flag into shared preferences, then tells the listener whether jsonErrCode was 0. A saved flag
 * decides which server supplies these values: without it the top-level server is used, and with it
 * the serverList entry whose province matches the saved province. A request error only reports
 * false and writes nothing.
 */
package com.ctc.melvetra.itv.http.callback;

import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.LocalServer;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.http.json.LocalUrlParser;
import com.ctc.melvetra.itv.listener.OnLoadingListener;
import com.ctc.melvetra.itv.utils.StringUtils;

/**
 * @Title: CentralServerCallback
 * @Package com.ctc.melvetra.itv.http.callback
 */
public class CentralServerCallback extends BaseCallback<LocalUrlParser> {

    private OnLoadingListener listener;

    public CentralServerCallback(OnLoadingListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventLocalServerGet(false);
        }
    }

    @Override
    protected void onResponseDelegate(LocalUrlParser response) {
        // This runs before the branch, so AppData.localServer is replaced even when the reply
        // holds no server, and the null checks below read this field.
        AppData.localServer = response.server;
        if (!SharedPreferManager.getAppDataStatusInfo(C.str.ISSAVELOCALPROVINCE)) {
            if (AppData.localServer != null) {
                SharedPreferManager.setAppDataInfo
                        (C.str.BASE_URL_KEY, "http://" + AppData.localServer.ip + ":"
                                + AppData.localServer.port + "/");
                SharedPreferManager.setAppDataInfo
                        (C.str.DEFAULT_URL_KEY, "http://" + AppData.localServer.ip
                                + ":" + AppData.localServer.port + "/JsonServlet.do");
                SharedPreferManager.setAppDataInfo
                        (C.str.APPMNG_PATH_KEY, AppData.localServer.appmngPath);
                SharedPreferManager.setAppDataInfo
                        (C.str.SPCODE_KEY, AppData.localServer.spCode);
                // The month flag is written only when the field is non-empty; the value 1 stores
                // true and any other number stores false.
                if (StringUtils.isNotEmpty(AppData.localServer.monthEnabled)) {
                    SharedPreferManager.setAppDataInfo
                            (C.str.MONTHENABLED, Integer.parseInt(AppData.localServer.monthEnabled) == 1);
                }
            }
        } else if (AppData.localServer != null) {
            String userProvince = SharedPreferManager.getAppDataInfo
                    (C.str.LOCALPROVINCE);
            // Every matching entry overwrites the keys, so when several entries share the province
            // the last one wins, and with no match the stored values stay as they were.
            for (LocalServer localServer : response.server.serverList) {
                if (userProvince.equals(localServer.province)) {
                    SharedPreferManager.setAppDataInfo
                            (C.str.BASE_URL_KEY, "http://" + localServer.ip + ":"
                                    + localServer.port + "/");
                    SharedPreferManager.setAppDataInfo
                            (C.str.DEFAULT_URL_KEY, "http://" + localServer.ip
                                    + ":" + localServer.port + "/JsonServlet.do");
                    SharedPreferManager.setAppDataInfo
                            (C.str.APPMNG_PATH_KEY, localServer.appmngPath);
                    SharedPreferManager.setAppDataInfo
                            (C.str.SPCODE_KEY, localServer.spCode);
                    if (StringUtils.isNotEmpty(localServer.monthEnabled)) {
                        SharedPreferManager.setAppDataInfo
                                (C.str.MONTHENABLED, Integer.parseInt(localServer.monthEnabled) == 1);
                    }
                }
            }
        }
        // The listener is told the result on both branches, after the preferences have been
        // written.
        if (listener != null) {
            listener.eventLocalServerGet((response.jsonErrCode == 0));
        }
    }

}
