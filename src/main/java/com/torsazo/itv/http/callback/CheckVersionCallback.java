/*
 * Reports a version-check result to a loading listener. The only output is a flag that is true
 * when jsonErrCode is 0. A request error reports false, and no version data from the parser is
 * forwarded here.
 */
package com.torsazo.itv.http.callback;

import com.ctc.melvetra.itv.http.callback.BaseCallback;

import com.torsazo.itv.http.json.CheckVersionParser;
import com.ctc.melvetra.itv.listener.OnLoadingListener;

/**
 * 版本检查回调
 *
 */
public class CheckVersionCallback extends BaseCallback<CheckVersionParser> {

    private OnLoadingListener listener;
    public CheckVersionCallback(OnLoadingListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onResponseDelegate(CheckVersionParser parse) {
        if (listener != null) {
            listener.eventCheckVersion(parse.jsonErrCode == 0);
        }
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventCheckVersion(false);
        }
    }
}
