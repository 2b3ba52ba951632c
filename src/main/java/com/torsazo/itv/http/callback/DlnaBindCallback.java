/*
 * Reports whether binding by code succeeded to an OnDlnaBindListener. The flag is true only when
 * jsonErrCode is 0, and a network error reports false. No response data besides the flag is
 * passed.
 */
package com.torsazo.itv.http.callback;

import com.torsazo.itv.http.json.BindParser;
import com.torsazo.itv.listener.OnDlnaBindListener;

/**
 * Dlna 通过绑定码绑定请求结果回调
 *
 *
 */
public class DlnaBindCallback extends BaseCallback<BindParser> {

    private OnDlnaBindListener listener;

    public DlnaBindCallback(OnDlnaBindListener listener) {
        this.listener = listener;
    }
    @Override
    protected void onResponseDelegate(BindParser parse) {
        if (listener != null) {
            listener.onBindByCode(parse.jsonErrCode == 0);
        }
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.onBindByCode(false);
        }
    }
}
