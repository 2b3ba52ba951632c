/*
 * Notifies the loading listener of a quick-registration result. The flag is true when jsonErrCode
 * is 0 and false for other codes or a network error. Nothing else from the parser is forwarded.
 */
package com.torsazo.itv.http.callback;

import com.torsazo.itv.http.json.FastRegisterParser;
import com.torsazo.itv.listener.OnLoadingListener;

/**
 * 快速注册回调
 *
 */
public class FastRegistCallback extends BaseCallback<FastRegisterParser> {

    private OnLoadingListener listener;

    public FastRegistCallback(OnLoadingListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onResponseDelegate(FastRegisterParser parse) {
        if (listener != null) {
            listener.eventFastRegist(parse.jsonErrCode == 0);
        }
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventFastRegist(false);
        }
    }
}
