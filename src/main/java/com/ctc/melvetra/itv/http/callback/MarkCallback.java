package com.ctc.melvetra.itv.http.callback;

import com.ctc.melvetra.itv.http.json.CheckMoneyParser;
import com.ctc.melvetra.itv.listener.OnMarkGetListener;

/**
 * @Title: MarkCallback
 * @Package com.ctc.melvetra.itv.http.callback
 */
public class MarkCallback extends BaseCallback<CheckMoneyParser> {

    private OnMarkGetListener listener;

    public MarkCallback(OnMarkGetListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventGetMark(-1, 0);
        }
    }

    /**
     * Unlike the other callbacks, this one passes the raw jsonErrCode and the result parsed as an
     * int (0 when missing or not a number); a request error reports -1 and 0.
     */
    @Override
    protected void onResponseDelegate(CheckMoneyParser response) {
        if (listener != null) {
            int mark = 0;
            try {
                mark = Integer.parseInt(response.result);
            } catch (NumberFormatException e) {
                mark = 0;
            }
            listener.eventGetMark(response.jsonErrCode, mark);
        }
    }

}
