/*
 * Reports whether fast registration succeeded to an optional loading listener. The result is true
 * only when the parsed reply carries jsonErrCode 0, and false otherwise, including a request error
 * that BaseCallback has already logged.
 */
package com.ctc.melvetra.itv.http.callback;

import com.ctc.melvetra.itv.http.json.FastRegisterParser;
import com.ctc.melvetra.itv.listener.OnLoadingListener;

/**
 * @Title: FastRegistCallback
 * @Package com.ctc.melvetra.itv.http.callback
 */
public class FastRegistCallback extends BaseCallback<FastRegisterParser> {

    private OnLoadingListener listener;

    public FastRegistCallback(OnLoadingListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventFastRegist(false);
        }
    }

    @Override
    protected void onResponseDelegate(FastRegisterParser response) {
        if (listener != null) {
            listener.eventFastRegist((response.jsonErrCode == 0));
        }
    }

}
