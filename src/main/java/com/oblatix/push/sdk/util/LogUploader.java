/*
 * Uploads the buffered push log on its own thread. It reads the log through PushUtils and stops if
 * there is none. Otherwise it posts the log, with the app key and client id, to the configured
 * server and then deletes the file.
 */
package com.oblatix.push.sdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.oblatix.push.sdk.api.ApiClient;
import com.oblatix.push.sdk.api.ResponseParser;
import com.oblatix.push.sdk.api.request.LogUploadRequest;

import org.json.JSONObject;

final class LogUploader implements Runnable {

    final Context context;
    
    LogUploader(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        String log = PushUtils.readOrWriteLog(context, null);
        if (TextUtils.isEmpty(log)) {
            return ;
        }
        LogUploadRequest param = new LogUploadRequest();
        param.setAppKey(PushUtils.getAppKey(context));
        param.setClientId(PushUtils.getClientId(context));
        param.setLog(log);
        try {
            // The authorization header is HTTP Basic: the app key and secret joined by a colon,
            // then Base64-encoded without line wrapping.
            JSONObject result = ApiClient.request(PushUtils.getClientServerUrl(context), "/v1/callback", param.toParams(), "Basic " + Base64.encodeToString((PushUtils.getAppKey(context) + ":" + PushUtils.getAppSecret(context)).getBytes(), Base64.NO_WRAP));
            if( ResponseParser.isSuccess(result) ) {
                PushLog.debug("sendLog", "sendLog success");
                PushLog.debug(PushUtils.TAG, "upload log success");
            }

        } catch(Exception e) {
            e.printStackTrace();
        }
        
        // Runs after a success, a failed response or a caught exception alike, so the log is
        // removed after every attempt that found content.
        PushUtils.deleteLog(context);
    }

}
