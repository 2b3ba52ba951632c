/*
 * Tells an OnDlnaUnBindListener whether unbinding succeeded. The flag is true when jsonErrCode is
 * 0, and false for other codes or a failed request. No response data besides the flag reaches the
 * listener.
 */
package com.torsazo.itv.http.callback;

import com.torsazo.itv.http.json.UnbindParser;
import com.torsazo.itv.listener.OnDlnaUnBindListener;

/**
 * Dlna 解绑回调
 *
 */
public class DlnaUnBindCallback extends BaseCallback<UnbindParser> {

    private OnDlnaUnBindListener listener;

    public DlnaUnBindCallback(OnDlnaUnBindListener listener) {
        this.listener = listener;
    }
    @Override
    protected void onResponseDelegate(UnbindParser parse) {
        if (listener != null) {
            listener.onUnBindByCode(parse.jsonErrCode == 0);
        }
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.onUnBindByCode(false);
        }
    }
}
