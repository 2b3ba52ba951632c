/*
 * Turns messages posted to its Handler into readiness callbacks: a message whose what is 65589
 * calls onLightReady, and any other message calls onLampReady. The constructor reads the stored
 * access token and the current gateway's MAC, and operation() always returns null.
 */
package com.smart.operation.lecheng;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.smart.operation.Operation;
import com.melvetra.config.AppConfig;
import com.melvetra.utils.SharePrefUtils;

public class ResultHandler implements Operation {
    private final String tag = ResultHandler.class.getSimpleName();
    private Context context;
    private Callback callback;
    private String accessToken;
    private String mac;
    private int sessionId;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 65589) {
                // With a null callback, messages are silently dropped.
                if (callback != null) {
                    callback.onLightReady();
                }
            } else {
                if (callback != null) {
                    callback.onLampReady();
                }
            }
        }
    };

    public interface Callback {
        void onLightReady();
        void onLampReady();
    }

    public ResultHandler(Context context, int sessionId, Callback callback) {
        this.context = context;
        this.accessToken = SharePrefUtils.getString("access_token", "");
        // AppConfig.currentGateway must be non-null here, or construction throws.
        this.mac = AppConfig.currentGateway.getMac();
        this.sessionId = sessionId;
        this.callback = callback;

    }

    @Override
    public Object operation() {
        return null;
    }
}
