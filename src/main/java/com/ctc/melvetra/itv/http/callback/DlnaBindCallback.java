/*
 * Reports the outcome of binding by code to an optional listener as one flag, true only when the
 * parsed reply has jsonErrCode 0. A request error, logged first by BaseCallback, reports false.
 */
package com.ctc.melvetra.itv.http.callback;

import com.ctc.melvetra.itv.http.json.BindParser;
import com.ctc.melvetra.itv.listener.OnDlnaBindListener;

/**
 * @Title: DlnaBindCallback
 * @Package com.ctc.melvetra.itv.http.callback
 */
public class DlnaBindCallback extends BaseCallback<BindParser> {

    private OnDlnaBindListener listener;

    public DlnaBindCallback(OnDlnaBindListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.onBindByCode(false);
        }
    }

    @Override
    protected void onResponseDelegate(BindParser response) {
        if (listener != null) {
            listener.onBindByCode((response.jsonErrCode == 0));
        }
    }

}
