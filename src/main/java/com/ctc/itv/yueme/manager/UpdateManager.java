package com.ctc.itv.yueme.manager;

import android.support.annotation.NonNull;

import com.ctc.itv.yueme.http.webservice.ApiClient;
import com.ctc.itv.yueme.http.webservice.ResultCallback;
import com.ctc.itv.yueme.http.webservice.WSErrorResponse;
import com.ctc.itv.yueme.mvp.model.jsondata.VersionCheckDT;
import com.ctc.itv.yueme.util.AppInitializer;
import com.melvetra.root.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/** The app's newest version, as the web service last told it. */
public class UpdateManager {

    public static class VersionCache {
        private static VersionCheckDT versionInfo;

        public static VersionCheckDT getVersionInfo() {
            return versionInfo;
        }

        public static void setVersionInfo(VersionCheckDT info) {
            versionInfo = info;
        }

        /** Asks the web service again and keeps the answer. */
        public static void requestVersion() {
            request(null);
        }

        public static void request(final ResultCallback<VersionCheckDT> callback) {
            Map<String, Object> params = new HashMap<>();
            params.put("version", AppInitializer.getAppVersion(BaseApplication.getContext()));
            params.put("os", "android");
            ApiClient.getInstance().call("checkVersion", params, VersionCheckDT.class, new ResultCallback<VersionCheckDT>() {
                @Override
                public void onSuccess(VersionCheckDT result) {
                    versionInfo = result;
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onError(@NonNull WSErrorResponse error) {
                    if (callback != null) {
                        callback.onError(error);
                    }
                }
            });
        }
    }
}
