/*
 * Reports whether client registration succeeded to an optional loading listener. The result is
 * true only when the parsed reply has jsonErrCode 0, and false on any other code and on a request
 * error, which BaseCallback has already logged.
 */
package com.ctc.melvetra.itv.http.callback;

import com.ctc.melvetra.itv.http.json.ClientRegistParser;
import com.ctc.melvetra.itv.listener.OnLoadingListener;

/**
 * @Title: ClientRegistCallback
 * @Package com.ctc.melvetra.itv.http.callback
 */
public class ClientRegistCallback extends BaseCallback<ClientRegistParser> {

    private OnLoadingListener listener;

    public ClientRegistCallback(OnLoadingListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventClientRegist(false);
        }
    }

    @Override
    protected void onResponseDelegate(ClientRegistParser response) {
        if (listener != null) {
            listener.eventClientRegist((response.jsonErrCode == 0));
        }
    }

}
