/*
 * Tells the loading listener whether client registration succeeded. The flag is true when
 * jsonErrCode is 0 and false on any other code or on a network error. No other response data is
 * passed.
 */
package com.torsazo.itv.http.callback;

import com.torsazo.itv.http.json.ClientRegistParser;
import com.torsazo.itv.listener.OnLoadingListener;

/**
 * 客户端注册回调
 *
 */
public class ClientRegistCallback extends BaseCallback<ClientRegistParser> {

    private OnLoadingListener listener;

    public ClientRegistCallback(OnLoadingListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onResponseDelegate(ClientRegistParser parse) {
        if (listener != null) {
            listener.eventClientRegist(parse.jsonErrCode == 0);
        }
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventClientRegist(false);
        }
    }
}
