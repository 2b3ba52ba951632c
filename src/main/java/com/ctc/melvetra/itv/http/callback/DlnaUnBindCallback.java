/*
 * Reports the outcome of unbinding by code to an optional listener as one flag. It is true only
 * for a parsed reply with jsonErrCode 0, and false for a non-zero code or a request error, which
 * BaseCallback logs first.
 */
package com.ctc.melvetra.itv.http.callback;

import com.ctc.melvetra.itv.http.json.UnbindParser;
import com.ctc.melvetra.itv.listener.OnDlnaUnBindListener;

/**
 * @Title: DlnaUnBindCallback
 * @Package com.ctc.melvetra.itv.http.callback
 */
public class DlnaUnBindCallback extends BaseCallback<UnbindParser> {

    private OnDlnaUnBindListener listener;

    public DlnaUnBindCallback(OnDlnaUnBindListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.onUnBindByCode(false);
        }
    }

    @Override
    protected void onResponseDelegate(UnbindParser response) {
        if (listener != null) {
            listener.onUnBindByCode((response.jsonErrCode == 0));
        }
    }

}
